/*
 * Tests the splash flow (privacy dialog, agreement, skip countdown) and password login, and holds
 * the static helpers that the other account tests import. The helpers build activities, type into
 * fields, find text in dialogs, wait after taps, and check which activities were started, with or
 * without a result. Preferences are read through a fresh CommonPreferences each time, so the
 * values the app saved are seen directly. Server state is reset before each test here, as in the
 * register tests.
 */
package com.app.youjindi.mlmm.loginManager;

import static com.app.youjindi.mlmm.AppTestSupport.*;
import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.loginManager.controller.RegisterActivity;
import com.app.youjindi.mlmm.loginManager.controller.SplashActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;
import com.youjindi.huibase.Utils.CommonPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** Start and password login; its static steps are shared by the other account tests. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        server().reset();
    }

    public static CommonPreferences prefs() {
        // A new instance on each call, backed by the application's preferences, so it always
        // reflects what the app last wrote.
        return new CommonPreferences(RuntimeEnvironment.getApplication());
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() drives the activity through create, start, resume and visible. A null intent
        // gives the default launch intent.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The TextView (or Button) under v showing exactly this text, or null. */
    public static TextView find(View v, String text) {
        // A depth-first, pre-order search: the view itself first, then each child in index order.
        // The first exact text match wins. A view that is not a ViewGroup ends the loop at once.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The view showing this text in the latest dialog, which must be showing. */
    public static TextView inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing. A dismissed dialog's views are not searched.
        assertTrue(d.isShowing());
        TextView t = find(d.getWindow().getDecorView(), text);
        // The text serves as the failure message, so a missing label is named in the report.
        assertNotNull(text, t);
        return t;
    }

    /** Taps the view, then runs the main looper until a toast, a dialog or a finish follows it. */
    public static void tap(Activity a, View v) {
        // The toast count is read before the click, but the dialog count is read after it. A
        // dialog shown synchronously by the click itself does not end the wait; only one shown
        // afterward does.
        int toasts = ShadowToast.shownToastCount();
        v.performClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        waitFor(() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getShownDialogs().size() > dialogs
                || a.isFinishing());
    }

    public static void tap(Activity a, int id) {
        tap(a, a.findViewById(id));
    }

    /** The app ignores taps less than 500 ms apart (MlmmApp.isCanClick). */
    public static void pause() {
        // Sleeps 10 ms past the 500 ms window on the real thread before the next tap.
        try { Thread.sleep(510); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** A wrong SMS code. */
    public static String other(String code) {
        // Always returns a six-digit code different from its input. "000000" gives "111111", and
        // any other code gives "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The next activity a started is of class c; its intent. */
    public static Intent started(Activity a, Class<?> c) {
        // Takes the next started intent from the activity's queue, so successive calls see
        // successive starts. It fails if the class differs.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The next activity a started for a result is of class c. */
    public static IntentForResult forResult(Activity a, Class<?> c) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    /** Posts JSON to the backend stand-in as another client would; the reply body. */
    public static String post(String path, String json) throws Exception {
        // Fixed local address and port, the same host the privacy links load. setDoOutput together
        // with writing the body makes HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8686/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** Logs in through LoginActivity with the agreement ticked. */
    public static LoginActivity login(String phone, String pwd) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.etLogin_name, phone);
        type(login, R.id.etLogin_pwd, pwd);
        login.findViewById(R.id.ivLogin_agree).performClick();
        tap(login, R.id.tvLogin_login);
        return login;
    }

    @Test
    public void startShowsPrivacyCountsDownThenLoginOrMain() {
        // A fresh install shows the privacy dialog. Agreeing closes it, saves the agreement and
        // starts a 3-second skip countdown. After 2 seconds the splash is still open, and the
        // third second starts LoginActivity.
        Activity splash = open(SplashActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvPrivacy_agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(prefs().getIsAgreement());
        ShadowLooper.idleMainLooper();
        assertEquals("跳过 3s", text(splash, R.id.tvSplash_pass));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        started(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // agreed and logged in: no dialog, skip goes to Main
        prefs().saveUserLoginInfo("1", "13800000001", "测试用户", "", "2", "", "0", "1", "30", "170", "1", "MLMM01");
        // The agreement saved above plus the saved login mean the second splash shows no new
        // dialog, and skip goes straight to MainActivity.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = open(SplashActivity.class, null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        again.findViewById(R.id.tvSplash_pass).performClick();
        started(again, MainActivity.class);
    }

    @Test
    public void privacyLinksOpenTheirPagesAndCancelStillGoesOn() {
        Activity splash = open(SplashActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.tvPrivacy_content);
        Spanned spanned = (Spanned) content.getText();
        // Each row holds the link text inside the dialog content, the title extra expected on the
        // web screen, and the path it loads.
        String[][] links = {{"《隐私政策》", "隐私政策", "index/xieyi"}, {"《用户协议》", "用户协议", "index/mlmmxieyi"}};
        for (String[] link : links) {
            int at = spanned.toString().indexOf(link[0]);
            // The span is looked up at the first character of the link text, and exactly one
            // clickable span must cover it.
            ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            // Each span click is spaced past the app's click guard, or the second link would be
            // ignored.
            pause();
            spans[0].onClick(content);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(link[1], page.getStringExtra("Tittle"));
            Activity web = open(WebContentActivity.class, page);
            WebView view = web.findViewById(R.id.wvContent);
            assertEquals("http://127.0.0.1:8686/" + link[2], shadowOf(view).getLastLoadedUrl());
        }
        assertTrue(privacy.isShowing());

        // Cancelling also closes the dialog, and the countdown still goes on to LoginActivity. The
        // agreement stays unsaved, so the next splash shows a new dialog instead of reusing this
        // one.
        privacy.findViewById(R.id.tvPrivacy_cancel).performClick();
        assertFalse(privacy.isShowing());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        started(splash, LoginActivity.class);
        assertFalse(prefs().getIsAgreement());
        open(SplashActivity.class, null);
        assertTrue(ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordLoginSavesUserAndOpensMain() {
        LoginActivity login = login("13800000001", "123456");
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        CommonPreferences p = prefs();
        // Joined into one string so a single assertion checks the saved id, name, nickname and
        // referral code together.
        assertEquals("1 13800000001 测试用户 MLMM01", p.getUserId() + " " + p.getUserLoginName() + " " + p.getUserNickName() + " " + p.getReferalCodeInfo());
        assertTrue(p.getIsLoginTag() && p.getAndroidDeviceId().endsWith("13800000001"));
    }

    @Test
    public void loginRefusalsEyeIconAndAgreementLink() {
        LoginActivity login = open(LoginActivity.class, null);
        // The refusals come in this order: empty name, then empty password, both as toasts. With
        // both filled but the agreement unticked, a dialog appears and nothing is saved.
        login.findViewById(R.id.tvLogin_login).performClick();
        assertEquals("请填写用户名/手机号", toast());
        type(login, R.id.etLogin_name, "13800000001");
        login.findViewById(R.id.tvLogin_login).performClick();
        assertEquals("请填写密码", toast());
        type(login, R.id.etLogin_pwd, "123456");
        login.findViewById(R.id.tvLogin_login).performClick();
        inDialog("请先阅读并同意用户协议~");
        inDialog("确定").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().getIsLoginTag());

        EditText pwd = login.findViewById(R.id.etLogin_pwd);
        // The eye icon toggles between the visible-password and hidden-password input types. Two
        // clicks return to the hidden type.
        login.findViewById(R.id.ivLogin_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        login.findViewById(R.id.ivLogin_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        login.findViewById(R.id.tvLogin_agree).performClick();
        assertEquals("用户协议", started(login, WebContentActivity.class).getStringExtra("Tittle"));
    }

    @Test
    public void unknownPhoneOffersRegisterAndWrongPasswordShowsServerMessage() {
        // For an unknown number, confirming the dialog starts RegisterActivity for a result with
        // the number in the "Phone" extra, and clears the login name field.
        LoginActivity login = login("13900000009", "123456");
        inDialog("手机号不存在，立即去注册");
        inDialog("确定").performClick();
        assertEquals("13900000009", forResult(login, RegisterActivity.class).intent.getStringExtra("Phone"));
        assertEquals("", text(login, R.id.etLogin_name));

        // A wrong password for the seed user shows the server's message. The screen stays open and
        // no login is saved.
        LoginActivity wrong = login("13800000001", "654321");
        assertEquals("密码错误", toast());
        assertFalse(wrong.isFinishing());
        assertFalse(prefs().getIsLoginTag());
    }

    @Test
    public void networkFailureOfLoginAndRegisterClosesTheLoadingDialog() {
        // With the server address unreachable, both password login and the SMS-code request show
        // the network toast and close the dialog that was showing.
        BaseHuiApp.APP_SERVER_URL = NO_SERVER_URL;
        LoginActivity login = login("13800000001", "123456");
        assertEquals("网络连接失败，请检查网络后重试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.etRegister_phone, "13900000002");
        tap(register, R.id.tvRegister_code);
        assertEquals("网络连接失败，请检查网络后重试", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
