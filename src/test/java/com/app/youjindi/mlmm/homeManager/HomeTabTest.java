/*
 * Robolectric scenarios for the home tab against the shared backend, built on MainTabsTest
 * helpers. home() opens tab 0 and waits for the hot, type and plan rows and the banner, so each
 * test starts from a loaded page. The tests follow rows and links to the intents they start or the
 * screens they open, checking titles, extras and page text. One test runs the home tab against a
 * closed port and counts error toasts through an automatic reload, a recovery, and a reload
 * dropped when the activity is destroyed. The last opens the privacy and agreement pages from
 * settings.
 */
package com.app.youjindi.mlmm.homeManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.homeManager.controller.AllGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.controller.GoodsDetailsActivity;
import com.app.youjindi.mlmm.homeManager.controller.SportGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.fragment.HomeFragment;
import com.app.youjindi.mlmm.mineManager.controller.SettingActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanDetailsActivity;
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

/** Home tab with its exercise plans, sport goods of a category and all goods, with their goods pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Shared setup: the caller gets the home tab's root only after data has arrived. The 13 is a
     * sum over three lists, so the check catches a short total but not how it splits across them.
     */
    private View home() {
        MainActivity main = main();
        View v = tab(main, 0);
        AppTestSupport.waitFor(() -> count(v, R.id.rvHome_hot) + count(v, R.id.rvHome_type) + count(v, R.id.rvHome_plan) == 13 && ((Banner) v.findViewById(R.id.banner_home)).getRealCount() == 3);
        return v;
    }

    @Test
    public void homeShowsServerContentAndOpensItsScreens() throws Exception {
        login("1");
        View v = home();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivHome_image).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llHome_type).getVisibility());
        assertEquals("跳绳", text(row(v, R.id.rvHome_type, 0), R.id.tvHomeType_tittle));
        assertEquals("代餐奶昔", text(row(v, R.id.rvHome_hot, 0), R.id.tvHomeHot_title));
        assertEquals("¥158.00", text(row(v, R.id.rvHome_hot, 0), R.id.tvHomeHot_price));
        assertEquals(View.GONE, v.findViewById(R.id.llHome_hot_empty).getVisibility());

        // Type rows pass their name and id as string extras, so the id is compared as "1", not as
        // a number.
        row(v, R.id.rvHome_type, 0).performClick();
        Intent i = next();
        assertEquals(SportGoodsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("跳绳", i.getStringExtra("TypeName"));
        assertEquals("1", i.getStringExtra("TypeId"));
        row(v, R.id.rvHome_hot, 1).performClick();
        i = next();
        assertEquals(GoodsDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The default 0 makes this assertion fail if the TypeFrom extra is missing.
        assertEquals(1, i.getIntExtra("TypeFrom", 0));
        tap(v.findViewById(R.id.llHome_hot_more));
        assertEquals(AllGoodsListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(View.VISIBLE, v.findViewById(R.id.flHome_plan).getVisibility());
        assertEquals("居家核心训练", text(row(v, R.id.rvHome_plan, 1), R.id.tvHomePlan_title));
        row(v, R.id.rvHome_plan, 1).performClick();
        i = next();
        // As with TypeFrom, the default 0 makes the check fail when SPORTID is absent.
        assertEquals(2, i.getIntExtra("SPORTID", 0));
        // Opens the plan intent's screen and checks the title that ExercisePlanDetailsActivity's
        // initView hard-codes.
        plain(ExercisePlanDetailsActivity.class, i, "运动计划详情");

        // Posts to the same startGoodsCollect endpoint with the id-only body that
        // FragmentTuiJianGoods sends from page 0, so after the pull the hot list must hold 3 rows.
        http(BaseHuiApp.APP_SERVER_URL + "goodsCollect/startGoodsCollect", "{\"id\":\"3\"}");
        pull(v, R.id.refresh_layout_home, false, () -> count(v, R.id.rvHome_hot) == 3);
        // an ad without images leaves the page as it is
        ((HomeFragment) FragmentManager.findFragment(v)).homeAdvDataToBean("{\"status\":1,\"data\":[{\"id\":4,\"imgUrl\":[]}]}");
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivHome_image).getVisibility());
    }

    @Test
    public void sportGoodsOfACategoryItsPageAndAnEmptyCategory() throws Exception {
        login("1");
        View home = home();
        // Row 1 is the category with two goods; row 2, tapped later, is the one with none.
        row(home, R.id.rvHome_type, 1).performClick();
        Activity list = open(SportGoodsListActivity.class);
        assertEquals("健身仪器", text(list, R.id.tv_top_title));
        AppTestSupport.waitFor(() -> count(root(list), R.id.recycler_View) == 2);
        View first = row(root(list), R.id.recycler_View, 0);
        assertEquals("家用踏步机", text(first, R.id.tvHomeHot_title));
        first.performClick();
        Activity goods = open(GoodsDetailsActivity.class);
        assertEquals("家用踏步机", text(goods, R.id.tv_top_title));
        assertTrue(page(goods).contains("静音踏步"));

        row(home, R.id.rvHome_type, 2).performClick();
        Activity none = open(SportGoodsListActivity.class);
        // The empty view appears only after the asynchronous reply, so the test waits for it and
        // then confirms that no rows were bound.
        AppTestSupport.waitFor(() -> none.findViewById(R.id.llEmpty_bg).getVisibility() == View.VISIBLE);
        assertEquals(0, count(root(none), R.id.recycler_View));
    }

    @Test
    public void allGoodsOfTheShopNewestFirstAndItsPage() throws Exception {
        login("1");
        tap(home().findViewById(R.id.llHome_hot_more));
        Activity list = open(AllGoodsListActivity.class);
        assertEquals("全部商品", text(list, R.id.tv_top_title));
        AppTestSupport.waitFor(() -> count(root(list), R.id.recycler_View) == 2);
        // 代餐奶昔 sits in row 1 and the newer 膳食纤维粉 in row 0, which is the newest-first order this
        // test names.
        assertEquals("代餐奶昔", text(row(root(list), R.id.recycler_View, 1), R.id.tvHomeHot_title));
        row(root(list), R.id.recycler_View, 0).performClick();
        Activity goods = open(GoodsDetailsActivity.class);
        assertEquals("膳食纤维粉", text(goods, R.id.tv_top_title));
        // Checks the price formatting inside the goods page's HTML: the heading is followed by
        // ¥128.00.
        assertTrue(page(goods).contains("膳食纤维粉</h1><p>价格：¥128.00"));
    }

    @Test
    public void emptyShopShowsEmptyStateAndNetworkErrorReloadsIn10s() {
        // login("2") gives the shop with no hot goods that this test relies on.
        login("2");
        String url = BaseHuiApp.APP_SERVER_URL;
        BaseHuiApp.APP_SERVER_URL = AppTestSupport.NO_SERVER_URL;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View v = tab(controller.get(), 0);
        // the scale tab's two requests and home's five each fail with the toast; the loading dialog closes
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 7);
        // The latest toast carries the network-error text, so the failures went through the
        // failure path rather than a parse error.
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(v, R.id.rvHome_type));
        // the round's five failures lead to one reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The reload repeats only home's five requests, so the count goes from 7 to 12 and the
        // scale tab adds none.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 12);
        AppTestSupport.settle();
        // Exactly 12 after settling; if each failure had scheduled its own reload, the count would
        // keep climbing past it.
        assertEquals(12, ShadowToast.shownToastCount());
        BaseHuiApp.APP_SERVER_URL = url;
        // The URL is restored and another ten seconds lets the next reload run and succeed: the
        // hot-empty view shows and eight type rows appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.waitFor(() -> v.findViewById(R.id.llHome_hot_empty).getVisibility() == View.VISIBLE && count(v, R.id.rvHome_type) == 8);
        assertEquals(0, count(v, R.id.rvHome_hot));

        // a reload still pending when the screen closes is dropped with it
        BaseHuiApp.APP_SERVER_URL = AppTestSupport.NO_SERVER_URL;
        // The pull's five failing requests take the count from 12 to 17 and leave a reload
        // pending.
        pull(v, R.id.refresh_layout_home, false, () -> ShadowToast.shownToastCount() >= 17);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppTestSupport.settle();
        // Still 17 after idling, so the reload scheduled by those failures did not run once the
        // activity was destroyed.
        assertEquals(17, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyAndAgreementPagesFromSettings() throws Exception {
        login("1");
        // Tab 4's eighth row is the entry that starts SettingActivity.
        row(tab(main(), 4), R.id.rvMine_type, 7).performClick();
        Activity settings = open(SettingActivity.class);
        int[] rows = {R.id.llSet_yinsi, R.id.llSet_agreement};
        String[] titles = {"隐私政策", "用户协议"}, texts = {"我们仅收集提供服务所必需的信息", "注册即表示您同意遵守本协议"};
        // Each pass opens a new WebContentActivity from the same settings screen and checks its
        // title and one phrase of its page.
        for (int k = 0; k < 2; k++) {
            tap(settings.findViewById(rows[k]));
            Activity web = open(WebContentActivity.class);
            assertEquals(titles[k], text(web, R.id.tv_top_title));
            assertTrue(page(web).contains(texts[k]));
        }
    }
}
