/*
 * Checks the profile editor end to end against the test server. A user without age, sex or height
 * is sent from the scale tab to PersonInfoActivity. There the saved edits reach both local
 * preferences and the server's user record, after which the mine tab shows the new name and the
 * scale tab opens BoothHealthCallActivity. A second test walks the editor's validation messages in
 * order. A third sets the fasting time in WeightSetActivity, feeds the result back to the main
 * screen and checks the setter is preselected when reopened.
 */
package com.app.youjindi.mlmm.mineManager;

import static com.app.youjindi.mlmm.loginManager.StartAndLoginTest.*;
import static com.app.youjindi.mlmm.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.youjindi.mlmm.BodyFatScaleManager.BoothHealthCallActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.controller.FragmentTabHost;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.scaleManager.controller.WeightSetActivity;
import com.youjindi.huibase.Utils.CommonPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Personal info and fasting time. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoAndWeightSetTest {

    @Before
    public void setUp() {
        // Reset before each test so profile edits saved on the server by one test do not leak into
        // the next.
        server().reset();
    }

    /** The seed user logged in; age, sex and height as given (a new user has none). */
    private static void loggedIn(String age, String sex, String height) {
        // The parameters come in as (age, sex, height), but saveUserLoginInfo takes them in the
        // order age, height, sex, as this call passes them.
        prefs().saveUserLoginInfo("1", "13800000001", "测试用户", "", "2", "", "0", "1", age, height, sex, "MLMM01");
    }

    /** A view of the current tab's fragment. */
    private static TextView tab(MainActivity main, int id) {
        // The condition holds at once, so the call does nothing beyond what waitFor does before
        // its first check.
        waitFor(() -> true);
        String shown = ((FragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag();
        // The fragment is found by the current tab's tag, so the id must belong to the tab now
        // showing; otherwise findViewById yields null.
        return main.getSupportFragmentManager().findFragmentByTag(shown).getView().findViewById(id);
    }

    @Test
    public void editedProfileIsSavedAndUsedByMineAndScale() throws Exception {
        loggedIn("", "", "");
        MainActivity main = open(MainActivity.class, null);
        pause();
        tab(main, R.id.tvScale_weight).performClick();
        assertEquals("请完善个人信息", toast());
        // Activities are not launched in Robolectric, so the start is only recorded here and the
        // editor is opened by hand on the next step.
        started(main, PersonInfoActivity.class);

        PersonInfoActivity info = open(PersonInfoActivity.class, null);
        assertEquals("测试用户", text(info, R.id.etPerson_name));
        type(info, R.id.etPerson_name, "小美");
        // The woman radio button is what makes the sex saved below "2".
        info.findViewById(R.id.rbPerson_woman).performClick();
        type(info, R.id.etPerson_age, "28");
        type(info, R.id.etPerson_height, "165.5");
        tap(info, R.id.tvPerson_save);
        assertEquals("修改成功", toast());
        assertTrue(info.isFinishing());
        CommonPreferences p = prefs();
        // The four fields are joined with spaces into one string, so a single comparison covers
        // them all, for example "小美 2 28 165.5".
        assertEquals("小美 2 28 165.5", p.getUserNickName() + " " + p.getUserSex() + " " + p.getUserAge() + " " + p.getUserHeight());
        // Logging in again returns the server's stored user record, which shows whether the save
        // reached the server.
        String user = post("user/login", "{\"phone\":\"13800000001\",\"password\":\"123456\"}");
        // Each field is matched as a JSON fragment with a quoted value, so a number stored without
        // quotes would fail.
        for (String field : new String[]{"\"nickname\":\"小美\"", "\"sex\":\"2\"", "\"age\":\"28\"", "\"height\":\"165.5\""}) {
            // The whole response is the failure message, to show what the server actually
            // returned.
            assertTrue(user, user.contains(field));
        }

        FragmentTabHost host = main.findViewById(R.id.tabhost);
        // Tab 4 is the mine tab and tab 2 the scale tab.
        host.setCurrentTab(4);
        assertEquals("小美", tab(main, R.id.tvMine_name).getText().toString());
        host.setCurrentTab(2);
        pause();
        // With the profile now complete, the same tap that first led to the editor starts the
        // body-fat screen.
        tab(main, R.id.tvScale_weight).performClick();
        started(main, BoothHealthCallActivity.class);
    }

    @Test
    public void profileChecks() {
        loggedIn("", "", "");
        PersonInfoActivity info = open(PersonInfoActivity.class, null);
        // Each case gives name, age, height and the expected toast. Cases two and three type the
        // same values; the third gets past the sex check only because the man button is clicked
        // after the sex message, so the order of the cases matters.
        String[][] cases = {{"", "", "", "请输入昵称"}, {"小美", "", "", "请选择性别"}, {"小美", "", "", "请输入年龄"},
                {"小美", "28", "", "请输入身高"}, {"小美", "28.5", "165", "年龄须为整数"}, {"小美", "28", "高", "身高须为数字"}};
        for (String[] c : cases) {
            type(info, R.id.etPerson_name, c[0]);
            type(info, R.id.etPerson_age, c[1]);
            type(info, R.id.etPerson_height, c[2]);
            info.findViewById(R.id.tvPerson_save).performClick();
            assertEquals(c[3], toast());
            if (c[3].contains("性别")) info.findViewById(R.id.rbPerson_man).performClick();
        }
        // Every case fails validation, so the editor stays open and the saved age stays empty.
        assertFalse(info.isFinishing());
        assertEquals("", prefs().getUserAge());
    }

    @Test
    public void fastingTimeSetIsShownOnReturn() {
        loggedIn("30", "1", "170");
        // A controller is kept so the main screen can be paused, stopped, restarted and resumed by
        // hand around the trip to the setter.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no fasting time saved, the field shows 未设置.
        assertEquals("未设置", tab(main, R.id.mor_time).getText().toString());
        pause();
        tab(main, R.id.tvTopM_right).performClick();
        IntentForResult started = forResult(main, WeightSetActivity.class);
        controller.pause().stop();

        // The setter is opened with the same intent the main screen started for result.
        WeightSetActivity set = open(WeightSetActivity.class, started.intent);
        TimePicker picker = set.findViewById(R.id.tpWeight_time);
        picker.setHour(6);
        picker.setMinute(30);
        set.findViewById(R.id.tvWeight_save).performClick();
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // 6:30 is stored zero-padded as "06:30".
        assertEquals("06:30", prefs().getNoFoodTime());

        // Robolectric does not deliver results between activities, so the result is handed to the
        // main screen directly before it restarts.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        assertEquals("06:30", tab(main, R.id.mor_time).getText().toString());
        // Opened with no intent, the setter still preselects 6:30, so it reads the saved time
        // rather than anything passed to it.
        TimePicker again = open(WeightSetActivity.class, null).findViewById(R.id.tpWeight_time);
        assertEquals(6, again.getHour());
        assertEquals(30, again.getMinute());
    }
}
