/*
 * Two Robolectric scenarios for the find tab, using MainTabsTest helpers and the shared backend.
 * The first taps a category row, checks the type-list screen's title, banner count and article
 * rows, then opens an article and looks for text in its page. The second points the server URL at
 * a closed port and counts error toasts across an automatic reload. It then restores the URL and
 * pulls to refresh. Finally it shows that a reload still waiting when the activity is destroyed
 * adds no toasts.
 */
package com.app.youjindi.mlmm.findManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.findManager.controller.FindTypeListActivity;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.youjindi.banner.Banner;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Find tab -> a category's images and articles -> an article's page. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Test
    public void findCategoryArticlesAndArticlePage() throws Exception {
        login("1");
        View v = tab(main(), 1);
        // Loading is asynchronous, so the test waits for both the three type rows and the two
        // banner images before reading any row.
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

    @Test
    public void failedLoadClosesTheDialogAndReloadsOnceIn10s() {
        login("1");
        String url = BaseHuiApp.APP_SERVER_URL;
        // The static URL is swapped before MainActivity is built, so every request this activity
        // makes fails; it is restored only after the toast counts are checked.
        BaseHuiApp.APP_SERVER_URL = AppTestSupport.NO_SERVER_URL;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View v = tab(controller.get(), 1);
        // the scale tab's two requests and find's two each fail with the toast
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Ten seconds of looper time fires the pending reload; its two find requests fail again,
        // taking the count from 4 to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 6);
        AppTestSupport.settle();
        // settle waits a real second so any late failure would be counted; exactly 6 shows the
        // reload ran once and only once.
        assertEquals(6, ShadowToast.shownToastCount());
        BaseHuiApp.APP_SERVER_URL = url;
        // With the real URL back, a pull must fill the three type rows, so the tab recovers after
        // failures.
        pull(v, R.id.refresh_layout_find, false, () -> count(v, R.id.rvFind_type) == 3);

        // a reload still pending when the screen closes is dropped with it
        BaseHuiApp.APP_SERVER_URL = AppTestSupport.NO_SERVER_URL;
        // This pull's two failures take the count from 6 to 8 and leave a reload pending.
        pull(v, R.id.refresh_layout_find, false, () -> ShadowToast.shownToastCount() >= 8);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.settle();
        // Had the pending reload still run after destroy, its two failures would have pushed the
        // count to 10.
        assertEquals(8, ShadowToast.shownToastCount());
    }
}
