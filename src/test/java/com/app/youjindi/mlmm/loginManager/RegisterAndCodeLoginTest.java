/*
 * Tests registering a new phone number and logging in with an SMS code, driving the real screens
 * through Robolectric against the local test server. Each test resets the server, types into the
 * fields, taps buttons, and then checks the toasts, dialogs, countdown labels, activity results
 * and saved preferences. Screens that one activity starts for a result are opened by hand with the
 * intent that was captured. Their results are then handed back with receiveResult, because
 * Robolectric does not deliver them by itself.
 */
package com.app.youjindi.mlmm.loginManager;

import static com.app.youjindi.mlmm.loginManager.StartAndLoginTest.*;
import static com.app.youjindi.mlmm.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.loginManager.controller.LoginMessageActivity;
import com.app.youjindi.mlmm.loginManager.controller.RegisterActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Register and SMS-code login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndCodeLoginTest {

    /**
     * A phone number the seed data does not hold. Registering it yields user id "2" and referral
     * code "MLMM02".
     */
    private static final String NEW_PHONE = "13900000002";

    @Before
    public void setUp() {
        // The server is shared through a static accessor, so it is reset before each test.
        // Otherwise SMS codes and sign-ups from one test would leak into the next.
        server().reset();
    }

    /** Taps register on the login screen; the register screen it opens. */
    private static RegisterActivity register(LoginActivity login) {
        // Clicking register starts RegisterActivity for a result. That screen is then built from
        // the captured intent, so its getIntent() matches the request that receiveResult answers
        // later.
        login.findViewById(R.id.tvLogin_register).performClick();
        return open(RegisterActivity.class, forResult(login, RegisterActivity.class).intent);
    }

    /**
     * Overwrites all four fields on each call, so the table-driven cases below never inherit a
     * value from the previous case. The phone field is left alone.
     */
    private static void fill(Activity a, String code, String pwd, String second, String invite) {
        type(a, R.id.etRegister_code, code);
        type(a, R.id.etRegister_pwd, pwd);
        type(a, R.id.etRegister_second, second);
        type(a, R.id.etRegister_invite, invite);
    }

    @Test
    public void registerThenLoginLogsInAtOnce() {
        LoginActivity login = open(LoginActivity.class, null);
        RegisterActivity register = register(login);
        type(register, R.id.etRegister_phone, NEW_PHONE);
        tap(register, R.id.tvRegister_code);
        assertEquals("验证码已发送", toast());
        String code = server().lastSmsCode(NEW_PHONE);
        // One idle runs the first countdown tick, which shows the 60-second label and disables the
        // code button. Idling 60 more seconds brings back the retry label and re-enables it.
        ShadowLooper.idleMainLooper();
        assertEquals("60s后重新获取", text(register, R.id.tvRegister_code));
        assertFalse(register.findViewById(R.id.tvRegister_code).isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(register, R.id.tvRegister_code));
        assertTrue(register.findViewById(R.id.tvRegister_code).isEnabled());

        fill(register, code, "abc123", "abc123", "MLMM01");
        // The agreement toggle is local, so a plain performClick is enough. tap is used where a
        // server reply must arrive before the next check.
        register.findViewById(R.id.ivRegister_agree).performClick();
        tap(register, R.id.tvRegister_submit);
        inDialog("注册成功");
        inDialog("确定").performClick();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Hands RESULT_OK and the register screen's result intent to the login screen. The login
        // screen then logs in by itself, finishes, starts MainActivity and saves the new user's
        // name, id and referral code.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitFor(login::isFinishing);
        started(login, MainActivity.class);
        assertEquals(NEW_PHONE, prefs().getUserLoginName());
        assertEquals("2", prefs().getUserId());
        assertEquals("MLMM02", prefs().getReferalCodeInfo());
    }

    @Test
    public void codeRequestChecksPhoneFormatAndRegisteredPhoneGoesBackToLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        RegisterActivity register = register(login);
        // A 10-digit number fails the local format check, and the toast shows at once without a
        // request.
        type(register, R.id.etRegister_phone, "1380000000");
        register.findViewById(R.id.tvRegister_code).performClick();
        assertEquals("手机号格式不正确", toast());

        // This is the seed user's number. The server sends no code for it and offers to log in
        // instead. That choice finishes the register screen with result code 1 rather than
        // RESULT_OK, so the login screen only fills in the name and stays open.
        type(register, R.id.etRegister_phone, "13800000001");
        tap(register, R.id.tvRegister_code);
        assertNull(server().lastSmsCode("13800000001"));
        inDialog("手机号已注册，是否直接登录");
        inDialog("登录").performClick();
        assertTrue(register.isFinishing());
        assertEquals(1, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(register.getIntent(), 1, shadowOf(register).getResultIntent());
        assertEquals("13800000001", text(login, R.id.etLogin_name));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerSubmitChecks() {
        // Opened directly with no intent, because these checks need no login screen behind it.
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.etRegister_phone, NEW_PHONE);
        tap(register, R.id.tvRegister_code);
        String code = server().lastSmsCode(NEW_PHONE);
        // The code was requested for NEW_PHONE, so submitting with a different number is refused.
        // The number is then restored for the later cases.
        type(register, R.id.etRegister_phone, "13900000003");
        fill(register, code, "abc123", "abc123", "MLMM01");
        register.findViewById(R.id.tvRegister_submit).performClick();
        assertEquals("手机号不一致", toast());
        type(register, R.id.etRegister_phone, NEW_PHONE);

        // Each row holds the code, the password, the repeated password and the expected toast: a
        // missing code, a missing password, and a repeat that differs by one character.
        String[][] toasts = {{"", "abc123", "abc123", "请输入验证码"}, {code, "", "", "请设置新密码"}, {code, "abc123", "abc124", "密码不一致"}};
        for (String[] c : toasts) {
            fill(register, c[0], c[1], c[2], "MLMM01");
            register.findViewById(R.id.tvRegister_submit).performClick();
            assertEquals(c[3], toast());
        }
        // Each row holds an invite code and the expected dialog: an empty invite, the user's own
        // phone as invite, and a valid invite with the agreement still unticked. Each dialog is
        // closed before the next case.
        String[][] dialogs = {{"", "请输入推荐人的邀请码"}, {NEW_PHONE, "亲，推荐人不能是自己哟~"}, {"MLMM01", "请先阅读并同意用户协议~"}};
        for (String[] c : dialogs) {
            fill(register, code, "abc123", "abc123", c[0]);
            register.findViewById(R.id.tvRegister_submit).performClick();
            inDialog(c[1]);
            inDialog("确定").performClick();
        }
        // With the agreement ticked, the remaining refusals come from the server. An unknown
        // invite comes first, then a valid invite paired with a wrong code from other(code).
        register.findViewById(R.id.ivRegister_agree).performClick();
        fill(register, code, "abc123", "abc123", "NOSUCH");
        tap(register, R.id.tvRegister_submit);
        assertEquals("邀请码不存在", toast());
        fill(register, other(code), "abc123", "abc123", "MLMM01");
        tap(register, R.id.tvRegister_submit);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void codeLoginOpensMainAndClosesTheLoginScreens() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tvLogin_message).performClick();
        // The code-login screen is started for a result and built from that intent. When it
        // succeeds, it and the login screen behind it both finish.
        Intent opened = forResult(login, LoginMessageActivity.class).intent;
        LoginMessageActivity byCode = open(LoginMessageActivity.class, opened);
        type(byCode, R.id.etLoginM_phone, "13800000001");
        tap(byCode, R.id.tvLoginM_code);
        assertEquals("验证码已发送", toast());
        ShadowLooper.idleMainLooper();
        assertEquals("60s后重新获取", text(byCode, R.id.tvLoginM_code));
        type(byCode, R.id.etLoginM_code, server().lastSmsCode("13800000001"));
        tap(byCode, R.id.tvLoginM_login);
        assertTrue(byCode.isFinishing());
        assertTrue(login.isFinishing());
        started(byCode, MainActivity.class);
        assertTrue(prefs().getIsLoginTag());
        assertEquals("1", prefs().getUserId());
        // The saved device id ends with the phone number, as it does after password login.
        assertTrue(prefs().getAndroidDeviceId().endsWith("13800000001"));
    }

    @Test
    public void codeLoginChecksPhoneCodeAndShowsServerMessage() {
        LoginMessageActivity byCode = open(LoginMessageActivity.class, null);
        // This 10-digit number, which also starts with 2, fails the format check before any
        // request. Logging in with the field empty is then refused locally.
        type(byCode, R.id.etLoginM_phone, "2380000000");
        byCode.findViewById(R.id.tvLoginM_code).performClick();
        assertEquals("手机号格式不正确", toast());
        type(byCode, R.id.etLoginM_phone, "13800000001");
        byCode.findViewById(R.id.tvLoginM_login).performClick();
        assertEquals("请输入验证码", toast());
        tap(byCode, R.id.tvLoginM_code);
        String code = server().lastSmsCode("13800000001");
        // A code that always differs from the real one, so the server's error message is shown and
        // nothing is saved as logged in.
        type(byCode, R.id.etLoginM_code, other(code));
        tap(byCode, R.id.tvLoginM_login);
        assertEquals("验证码错误", toast());
        assertFalse(byCode.isFinishing());
        assertFalse(prefs().getIsLoginTag());
    }
}
