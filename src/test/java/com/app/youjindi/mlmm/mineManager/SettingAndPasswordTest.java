/*
 * Exercises the settings screen and the password editor against the test server. Each test starts
 * with a reset server and the default user saved as logged in. Covered are: the links from
 * settings; cache size and clearing; the one confirm dialog used for both account deletion and
 * logout; deletion removing the user on the server; a failed request closing the latest dialog
 * while keeping the login; and the SMS-code password change with its checks and its 60-second
 * countdown.
 */
package com.app.youjindi.mlmm.mineManager;

import static com.app.youjindi.mlmm.loginManager.StartAndLoginTest.*;
import static com.app.youjindi.mlmm.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.mainManager.controller.FragmentTabHost;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mineManager.controller.AboutUsActivity;
import com.app.youjindi.mlmm.mineManager.controller.PwdEditActivity;
import com.app.youjindi.mlmm.mineManager.controller.SettingActivity;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Settings and password change. */
@RunWith(RobolectricTestRunner.class)
public class SettingAndPasswordTest {

    @Before
    public void setUp() {
        server().reset();
        // The same profile the other tests use, saved before each test so every screen opens
        // logged in.
        prefs().saveUserLoginInfo("1", "13800000001", "测试用户", "", "2", "", "0", "1", "30", "170", "1", "MLMM01");
    }

    /**
     * Calls pause() before the click, the same order the other tests use before a tap whose
     * started activity or dialog is read afterwards.
     */
    private static void tapLater(Activity a, int id) {
        pause();
        a.findViewById(id).performClick();
    }

    @Test
    public void settingsOpenPagesAboutClearCacheAndLogOut() throws Exception {
        // A 2048-byte file in the cache directory makes the shown cache size end in KB before
        // clearing.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp").toPath(), new byte[2048]);
        MainActivity main = open(MainActivity.class, null);
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> true);
        RecyclerView grid = main.findViewById(R.id.rvMine_type);
        // Row 7 of the mine grid is the settings entry.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        // Settings is started for result, and that intent is reused to open it.
        Intent opened = forResult(main, SettingActivity.class).intent;
        SettingActivity setting = open(SettingActivity.class, opened);

        tapLater(setting, R.id.llSet_yinsi);
        // "Tittle" is the extra key as the app spells it.
        assertEquals("隐私政策", shadowOf(setting).getNextStartedActivity().getStringExtra("Tittle"));
        tapLater(setting, R.id.llSet_agreement);
        assertEquals("用户协议", shadowOf(setting).getNextStartedActivity().getStringExtra("Tittle"));
        tapLater(setting, R.id.llSet_pwd);
        started(setting, PwdEditActivity.class);
        tapLater(setting, R.id.llSet_about);
        // started returns the recorded intent, so AboutUsActivity opens with exactly what settings
        // sent.
        Activity aboutUs = open(AboutUsActivity.class, started(setting, AboutUsActivity.class));
        assertEquals("玛丽妈妈", text(aboutUs, R.id.tvAbout_name));
        assertEquals("版本号：1.0", text(aboutUs, R.id.tvAbout_version));

        assertTrue(text(setting, R.id.tvSet_clear).endsWith("KB"));
        tapLater(setting, R.id.llSet_clear);
        // After clearing, the size reads "0.0Byte".
        assertEquals("0.0Byte", text(setting, R.id.tvSet_clear));

        // one dialog serves both: declined for 注销, then confirmed for 退出
        tapLater(setting, R.id.llSet_delete);
        // inDialog returns a view found by its text, which the next line clicks.
        inDialog("确定要注销当前的登录账号吗？");
        inDialog("取消").performClick();
        tapLater(setting, R.id.tvSet_exit);
        inDialog("确定要退出当前的登录账号吗？");
        inDialog("退出").performClick();
        started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        // Logging out finishes both settings and the main screen, and clears the login flag and
        // user id.
        assertTrue(main.isFinishing());
        assertFalse(prefs().getIsLoginTag());
        assertEquals("", prefs().getUserId());
    }

    @Test
    public void deleteAccountRemovesTheUser() {
        SettingActivity setting = open(SettingActivity.class, null);
        tapLater(setting, R.id.llSet_delete);
        // Confirming deletion sends the request; on success the login is cleared and the login
        // screen starts.
        tap(setting, inDialog("注销"));
        assertEquals("注销成功", toast());
        started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertFalse(prefs().getIsLoginTag());
        login("13800000001", "123456");
        // Logging in with the deleted phone now shows the prompt for an unknown phone number, so
        // the user is gone on the server.
        inDialog("手机号不存在，立即去注册");
    }

    @Test
    public void networkFailureOfDeleteAndPasswordChangeClosesTheDialog() {
        // NO_SERVER_URL makes every request from here on fail to connect.
        BaseHuiApp.APP_SERVER_URL = NO_SERVER_URL;
        SettingActivity setting = open(SettingActivity.class, null);
        tapLater(setting, R.id.llSet_delete);
        tap(setting, inDialog("注销"));
        assertEquals("网络连接失败，请检查网络后重试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed delete leaves the user logged in.
        assertTrue(prefs().getIsLoginTag());

        // The code is typed without requesting one, since the submit fails on the network first.
        PwdEditActivity pwd = open(PwdEditActivity.class, null);
        type(pwd, R.id.etPwdE_code, "123456");
        type(pwd, R.id.etPwdE_pwd, "654321");
        type(pwd, R.id.etPwdE_second, "654321");
        tap(pwd, R.id.tvPwdE_submit);
        assertEquals("网络连接失败，请检查网络后重试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The editor stays open after the failure.
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        PwdEditActivity pwd = open(PwdEditActivity.class, null);
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0001", text(pwd, R.id.tvPwdE_phone));
        tap(pwd, R.id.tvPwdE_code);
        assertEquals("验证码已发送", toast());
        // Idling the main looper lets the countdown post its first label, "60s后重新获取".
        ShadowLooper.idleMainLooper();
        assertEquals("60s后重新获取", text(pwd, R.id.tvPwdE_code));
        // The code is taken from what the test server last sent to this phone.
        type(pwd, R.id.etPwdE_code, server().lastSmsCode("13800000001"));
        type(pwd, R.id.etPwdE_pwd, "654321");
        type(pwd, R.id.etPwdE_second, "654321");
        tap(pwd, R.id.tvPwdE_submit);
        assertEquals("修改成功", toast());
        assertTrue(pwd.isFinishing());

        assertFalse(login("13800000001", "123456").isFinishing());
        // Once changed, the old password is refused with 密码错误 and the login screen stays open.
        assertEquals("密码错误", toast());
        assertTrue(login("13800000001", "654321").isFinishing());
    }

    @Test
    public void changePasswordChecks() {
        PwdEditActivity pwd = open(PwdEditActivity.class, null);
        tap(pwd, R.id.tvPwdE_code);
        String code = server().lastSmsCode("13800000001");
        // The cases are checked in this order: an empty code, an empty new password, then an empty
        // confirmation, each with its toast.
        String[][] cases = {{"", "654321", "654321", "请输入验证码"}, {code, "", "", "请设置新密码"}, {code, "654321", "", "密码不一致"}};
        for (String[] c : cases) {
            type(pwd, R.id.etPwdE_code, c[0]);
            type(pwd, R.id.etPwdE_pwd, c[1]);
            type(pwd, R.id.etPwdE_second, c[2]);
            pwd.findViewById(R.id.tvPwdE_submit).performClick();
            assertEquals(c[3], toast());
        }
        // A code other than the one sent passes the local checks and is refused as 验证码错误.
        type(pwd, R.id.etPwdE_code, other(code));
        type(pwd, R.id.etPwdE_second, "654321");
        type(pwd, R.id.etPwdE_pwd, "654321");
        tap(pwd, R.id.tvPwdE_submit);
        assertEquals("验证码错误", toast());
        assertFalse(pwd.isFinishing());
        // Advancing the main looper 60 seconds ends the countdown, so the button reads 重新获取 and is
        // enabled again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(pwd, R.id.tvPwdE_code));
        assertTrue(pwd.findViewById(R.id.tvPwdE_code).isEnabled());
    }
}
