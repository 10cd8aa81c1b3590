/*
 * Tests the activity tab (index 3), a paged list of 23 server items loaded 10 at a time. Pulling
 * up at the bottom appends the next page, and the no-more-data toast appears once all are loaded.
 * Pulling down from the top reloads the first page, and tapping a row opens its web page. A second
 * test checks that a failed refresh closes its dialog, so that a pull made after the server is
 * reachable again still loads.
 */
package com.app.youjindi.mlmm.mainManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.scaleManager.controller.HuoDongWebActivity;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Action tab: activities 10 a page, load more, refresh, and an activity's page. */
@RunWith(RobolectricTestRunner.class)
public class ActionTabTest {

    @Test
    public void pagesOfTenLoadMoreRefreshAndActivityPage() throws Exception {
        login("1");
        View v = tab(main(), 3);
        AppTestSupport.waitFor(() -> count(v, R.id.recyclerView) == 10);
        // Two load-more pulls give 10, 20 and then 23 rows. The third page holds only 3, so row 22
        // is the last one.
        pull(v, R.id.refresh_layout, true, () -> count(v, R.id.recyclerView) == 20);
        pull(v, R.id.refresh_layout, true, () -> count(v, R.id.recyclerView) == 23);
        assertEquals("营养早餐课第3期", text(row(v, R.id.recyclerView, 22), R.id.sport_title));
        // A fourth pull finds nothing more, shows the toast and leaves the count at 23.
        pull(v, R.id.refresh_layout, true, () -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, count(v, R.id.recyclerView));
        // Pulling down replaces the list with the first page instead of appending to it.
        pull(v, R.id.refresh_layout, false, () -> count(v, R.id.recyclerView) == 10);
        View first = row(v, R.id.recyclerView, 0);
        assertEquals("截止:2026-06-01", text(first, R.id.right_title));
        first.performClick();
        Activity web = open(HuoDongWebActivity.class);
        assertEquals("晨跑打卡第1期", text(web, R.id.tv_top_title));
        assertTrue(page(web).contains("晨跑打卡第1期，欢迎报名参加"));
    }

    @Test
    public void failedRefreshClosesTheDialogSoALaterPullLoads() {
        login("1");
        // The address is saved so it can be restored once the failure has been seen.
        String url = BaseHuiApp.APP_SERVER_URL;
        BaseHuiApp.APP_SERVER_URL = AppTestSupport.NO_SERVER_URL;
        View v = tab(main(), 3);
        // the scale tab's two requests and this tab's first one each fail with the toast
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 3);
        // One more toast means the refresh has failed too. The closed dialog lets the pull after
        // the restore start a new request.
        pull(v, R.id.refresh_layout, false, () -> ShadowToast.shownToastCount() >= 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BaseHuiApp.APP_SERVER_URL = url;
        pull(v, R.id.refresh_layout, false, () -> count(v, R.id.recyclerView) == 10);
    }
}
