package com.app.youjindi.mlmm.findManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.findManager.controller.FindTypeListActivity;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.youjindi.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: find tab -> a category's images and articles -> an article's page (job 17). */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Test
    public void findCategoryArticlesAndArticlePage() throws Exception {
        login("1");
        View v = tab(main(), 1);
        AppTestSupport.waitFor(() -> count(v, R.id.rvFind_type) == 3 && ((Banner) v.findViewById(R.id.banner_find)).getRealCount() == 2);
        assertEquals("科学运动", text(row(v, R.id.rvFind_type, 1), R.id.tvFind_tittle));
        row(v, R.id.rvFind_type, 0).performClick();
        Activity type = open(FindTypeListActivity.class);
        assertEquals("健康饮食", text(type, R.id.tv_top_title));
        assertEquals(2, ((Banner) type.findViewById(R.id.banner_type_list)).getRealCount());
        AppTestSupport.waitFor(() -> count(root(type), R.id.rv_type_list) == 2);
        View article = row(root(type), R.id.rv_type_list, 1);
        assertEquals("减脂期的晚餐搭配", text(article, R.id.tvTypeL_tittle));
        assertEquals("86阅读", text(article, R.id.tvTypeL_look));
        article.performClick();
        Activity web = open(WebContentActivity.class);
        assertEquals("减脂期的晚餐搭配", text(web, R.id.tv_top_title));
        assertTrue(page(web).contains("晚餐七分饱"));
    }
}
