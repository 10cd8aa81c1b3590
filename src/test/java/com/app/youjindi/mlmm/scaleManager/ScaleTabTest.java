/*
 * Checks the scale tab shown when the main screen opens: both weight fields, the saved fasting
 * time, the advert dialog and its link, pull to refresh when the request succeeds and when it
 * fails, and the seven grid rows with the screens they start. The scale helper waits for the
 * advert dialog and the tvScale_wan_weight value before returning, so each test starts from a
 * loaded tab. The second test clears the height and checks that each guarded tap shows a prompt
 * and opens the profile editor instead.
 */
package com.app.youjindi.mlmm.scaleManager;

import static com.app.youjindi.mlmm.mainManager.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.BodyFatScaleManager.BoothHealthCallActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.HealthLineActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.report.MemberHealthReportActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.model.MorAndMonWeightModel;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.scaleManager.controller.*;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The health-scale tab the app opens on. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTabTest {

    private static View scale(MainActivity main) {
        View v = shown(main).getView();
        // Both the advert dialog and the loaded weight "61.2" must be present, so the helper
        // returns only once the tab's data and the advert have arrived.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && "61.2".equals(text(v, R.id.tvScale_wan_weight)));
        return v;
    }

    @Test
    public void advertWeightsFastingTimeSettingAndGrid() throws Exception {
        // The fasting time is saved before the main screen is built, so the tab shows it on first
        // load.
        login("1").saveNoFoodTime("07:30");
        MainActivity main = main();
        View v = scale(main);
        assertEquals("60.5", text(v, R.id.tvScale_zao_weight));
        assertEquals("07:30", text(v, R.id.mor_time));
        Dialog adv = ShadowDialog.getLatestDialog();
        assertTrue(adv.isShowing());
        ImageView image = adv.findViewById(R.id.ivAdv_image);
        // The advert image loads asynchronously; it is clicked only once a bitmap is set.
        AppTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        assertFalse(adv.isShowing());
        Intent i = next();
        assertEquals("广告详情", i.getStringExtra("Tittle"));
        Activity web = open(WebContentActivity.class, i);
        assertTrue(page(web).contains("空腹称重更准确"));

        ((TextView) v.findViewById(R.id.tvScale_zao_weight)).setText("");
        // The field was blanked, so the condition holds only after the refresh has reloaded the
        // weight.
        pull(v, R.id.refreshWeightLay, false, () -> "60.5".equals(text(v, R.id.tvScale_zao_weight)));
        // a pull whose request fails ends too
        String url = BaseHuiApp.APP_SERVER_URL;
        BaseHuiApp.APP_SERVER_URL = AppTestSupport.NO_SERVER_URL;
        // The toast count is taken first, so the wait sees a toast raised by this pull only.
        int toasts = ShadowToast.shownToastCount();
        pull(v, R.id.refreshWeightLay, false, () -> ShadowToast.shownToastCount() > toasts);
        // One more second lets the layout finish closing before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, ((SmartRefreshLayout) v.findViewById(R.id.refreshWeightLay)).getState());
        // Restored, so the requests that follow reach the test server.
        BaseHuiApp.APP_SERVER_URL = url;

        tap(v.findViewById(R.id.tvTopM_right));
        assertEquals(WeightSetActivity.class.getName(), next().getComponent().getClassName());
        // screens and labels are index-aligned with the seven grid rows.
        Class<?>[] screens = {FamilyMemberActivity.class, ExercisePlanActivity.class, DietPlanActivity.class, LoseWeightListActivity.class,
                ThinBodyShowActivity.class, HealthLineActivity.class, MemberHealthReportActivity.class};
        String[] labels = {"家庭成员", "运动计划", "饮食方案", "减肥服务", "瘦身秀场", "健康曲线", "测评报告"};
        for (int k = 0; k < 7; k++) {
            row(v, R.id.rvScale_type, k).performClick();
            i = next();
            // Row 2 passes the loaded weight record as MORINGDATA; its weight must be exactly
            // 60.5, matching the displayed field, with a delta of 0.
            if (k == 2) assertEquals(60.5, ((MorAndMonWeightModel.DataDTO) i.getSerializableExtra("MORINGDATA")).getWeight(), 0);
            plain(screens[k], i, labels[k]);
        }
        tap(v.findViewById(R.id.tvScale_weight));
        // The expected label is the button's own text.
        plain(BoothHealthCallActivity.class, next(), text(v, R.id.tvScale_weight));
        // The "mlmmuser" entry in the "usermodel" preferences holds JSON in which height is a
        // number, 170.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("usermodel", 0).getString("mlmmuser", "").contains("\"height\":170"));
    }

    @Test
    public void incompleteProfileGoesToPersonInfoAndAdvertCloses() {
        // Only the height is cleared, which is enough to mark the profile incomplete.
        login("1").saveUserHeight("");
        View v = scale(main());
        Dialog adv = ShadowDialog.getLatestDialog();
        adv.findViewById(R.id.tvAdv_close).performClick();
        assertFalse(adv.isShowing());
        // Closing the advert starts nothing.
        assertNull(next());
        // The four guarded taps: the weigh button, the two health-call views and grid row 6.
        View[] taps = {v.findViewById(R.id.tvScale_weight), v.findViewById(R.id.user_health_call_datao), v.findViewById(R.id.user_health_call_datat),
                row(v, R.id.rvScale_type, 6)};
        for (View t : taps) {
            // Toasts are reset before each tap, so each check sees its own prompt.
            ShadowToast.reset();
            tap(t);
            assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
            assertEquals(PersonInfoActivity.class.getName(), next().getComponent().getClassName());
        }
    }
}
