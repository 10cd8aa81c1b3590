/*
 * Tests the five main tabs and holds the static steps that the other tab tests import. login
 * writes the seed user straight into preferences, main builds MainActivity, and tab selects a tab
 * and returns its fragment's view. row and count read a RecyclerView, pull sends a synthetic drag
 * to a refresh layout, and open, next and plain check the activities that were started. TabHost
 * and TabSpec are registered with empty shadows, so the real framework code lays out the tab bar.
 */
package com.app.youjindi.mlmm.mainManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.controller.FragmentTabHost;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.fragment.*;
import com.youjindi.banner.Banner;
import com.youjindi.huibase.Utils.CommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main tabs and tab switching, and the steps the other tab and content tests share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainTabsTest.RealTabHost.class, MainTabsTest.RealTabSpec.class})
public class MainTabsTest {

    /** Robolectric's own ShadowTabHost puts the tab views over the content, off the tab bar; this one keeps TabHost real. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Registered with RealTabHost, so TabSpec calls also run the framework's own code.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The seed user logged in as LoginActivity saves it (shop 1 unless given). */
    public static CommonPreferences login(String shopId) {
        // Resets the server, then saves the same values that password login saves for the seed
        // user: id "1", the seed phone, the nickname and referral code "MLMM01". shopId goes in as
        // the eighth argument.
        AppTestSupport.server().reset();
        CommonPreferences p = new CommonPreferences(RuntimeEnvironment.getApplication());
        p.saveUserLoginInfo("1", "13800000001", "测试用户", "", "2", "", "0", shopId, "30", "170", "1", "MLMM01");
        return p;
    }

    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects tab i and returns its fragment's view. */
    public static View tab(MainActivity main, int i) {
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(i);
        // The fragment for the new tab tag may not be attached right after setCurrentTab, so this
        // waits until the fragment manager finds it.
        AppTestSupport.waitFor(() -> shown(main) != null);
        return shown(main).getView();
    }

    public static Fragment shown(MainActivity main) {
        // The fragment is looked up by the current tab's tag. It returns null until that tab's
        // fragment is added.
        return main.getSupportFragmentManager().findFragmentByTag(((FragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
    }

    /** Lays the list out and returns row i. */
    public static View row(View root, int listId, int i) {
        RecyclerView rv = root.findViewById(listId);
        // The width is exactly 1080 and the height at most 20000, so the list lays out as many
        // rows as fit. Row i has a view holder only if it was laid out this way.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static int count(View root, int listId) {
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static String text(Activity a, int id) {
        // Searches the whole decor view, so ids in dialogs attached to the window are not reached,
        // only those in the activity's own view tree.
        return text(root(a), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drag on a refresh layout: down from the top, or up at the bottom of its list; then waits for done. */
    public static void pull(View v, int layoutId, boolean more, BooleanSupplier done) {
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        if (rv != null) {
            // Before the drag, the list is scrolled to its last item for load-more, or to its
            // first item for refresh. The 500 ms idle lets that scroll settle.
            rv.scrollToPosition(more ? rv.getAdapter().getItemCount() - 1 : 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        long t = SystemClock.uptimeMillis();
        // Load-more starts at y 400 and moves up 30 pixels per step, ending at 100. Refresh starts
        // at 50 and moves down, ending at 350.
        int from = more ? 400 : 50, step = more ? -30 : 30;
        // There are 12 events 16 ms apart: DOWN at k 0, MOVE for k 1 to 10, and UP at k 11 at the
        // same point as the last MOVE, since min(k, 10) stops at 10.
        for (int k = 0; k <= 11; k++) {
            v.findViewById(layoutId).dispatchTouchEvent(MotionEvent.obtain(t, t + k * 16, k == 0 ? MotionEvent.ACTION_DOWN
                    : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, from + Math.min(k, 10) * step, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.waitFor(done);
    }

    /** A tap past MlmmApp.isCanClick's 500 ms guard. */
    public static void tap(View v) {
        // Sleeps 20 ms past the guard window before clicking.
        try { Thread.sleep(520); } catch (InterruptedException e) { throw new RuntimeException(e); }
        v.performClick();
    }

    public static Intent next() {
        // Reads the application's queue of started activities, so the starting activity is not
        // needed. Each call takes the next entry.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asserts the next started screen is of class c and opens it. */
    public static Activity open(Class<? extends Activity> c) {
        return open(c, next());
    }

    public static Activity open(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Fails first if the intent targets another class, then builds and sets up the screen from
        // that intent. asSubclass throws if c is not an Activity.
        return Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
    }

    /** Opens a plain screen and checks its title (the caller's label) and its shared plain layout. */
    public static void plain(Class<?> c, Intent i, String title) {
        Activity a = open(c, i);
        assertEquals(title, text(a, R.id.tv_top_title));
        assertNotNull(a.findViewById(R.id.tvPlain_content));
    }

    /** The page a web screen loaded, fetched from the server. */
    public static String page(Activity web) throws Exception {
        // Fetches the URL the web view last loaded, so the test can check the page's own text.
        return http(shadowOf((WebView) web.findViewById(R.id.wvContent)).getLastLoadedUrl(), null);
    }

    /** GET url, or POST the JSON body to it. */
    public static String http(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A reply other than 200 fails the test, with the URL as its message.
        assertEquals(url, 200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void fiveTabsOpenOnScaleAndBackTwiceExits() {
        login("1");
        MainActivity main = main();
        FragmentTabHost host = main.findViewById(R.id.tabhost);
        // MainActivity opens on the scale tab, index 2, not the first tab.
        assertEquals(2, host.getCurrentTab());
        assertTrue(shown(main) instanceof ScaleFragment);
        TabWidget tabs = host.getTabWidget();
        String[] names = {"首页", "发现", "健康秤", "活动", "我的"};
        String[] titles = {"首页", "发现页面", "健康秤", "活动", "个人中心"};
        Class<?>[] frags = {HomeFragment.class, FindFragment.class, ScaleFragment.class, ActionFragment.class, MineFragment.class};
        int[] icons = {R.drawable.tab_home_on, R.drawable.tab_find_on, R.drawable.tab_scale_on, R.drawable.tab_action_on, R.drawable.tab_mine_on};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            View tabView = tabs.getChildTabViewAt(i);
            assertEquals(names[i], text(tabView, R.id.itemTextView));
            tabView.performClick();
            AppTestSupport.waitFor(() -> true);
            assertTrue(tabView.isSelected());
            // The tab's drawable shows its "on" resource only while the tab is selected, and
            // getCurrent() picks the drawable for the present state.
            assertEquals(icons[i], shadowOf(((ImageView) tabView.findViewById(R.id.itemImgView)).getDrawable().getCurrent()).getCreatedFromResId());
            assertEquals(frags[i], shown(main).getClass());
            assertEquals(titles[i], text(shown(main).getView(), R.id.tvTopM_tittle));
        }
        // The first back press only shows the exit toast. The second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchingTabsKeepsEachTabsContent() {
        login("1");
        MainActivity main = main();
        View scale = shown(main).getView();
        // Waits for both the advert dialog and the scale weight before going on, then closes the
        // advert.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && "60.5".equals(text(scale, R.id.tvScale_zao_weight)));
        Dialog advert = ShadowDialog.getLatestDialog();
        advert.findViewById(R.id.tvAdv_close).performClick();
        View home = tab(main, 0);
        AppTestSupport.waitFor(() -> count(home, R.id.rvHome_hot) == 2 && ((Banner) home.findViewById(R.id.banner_home)).getRealCount() == 3);
        View action = tab(main, 3);
        AppTestSupport.waitFor(() -> count(action, R.id.recyclerView) == 10);
        pull(action, R.id.refresh_layout, true, () -> count(action, R.id.recyclerView) == 20);
        ((TextView) scale.findViewById(R.id.tvScale_zao_weight)).setText("");
        assertSame(scale, tab(main, 2));
        AppTestSupport.waitFor(() -> "60.5".equals(text(scale, R.id.tvScale_zao_weight)));
        assertFalse(advert.isShowing());
        assertSame(home, tab(main, 0));
        assertEquals(3, ((Banner) home.findViewById(R.id.banner_home)).getRealCount());
        // The activity tab keeps its view and its 20 loaded rows. Reselecting it does not reload
        // the first page, so row 19 still comes from the second page.
        assertSame(action, tab(main, 3));
        AppTestSupport.waitFor(() -> true);
        assertEquals(20, count(action, R.id.recyclerView));
        assertEquals("减脂训练营第3期", text(row(action, R.id.recyclerView, 19), R.id.sport_title));
    }
}
