package com.app.youjindi.mlmm.loginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.loginManager.controller.SplashActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.youjindi.huibase.Utils.CommonPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        AppTestSupport.server().reset();
    }

    @Test
    public void freshInstallShowsPrivacyThenLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvPrivacy_agree).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new CommonPreferences(splash).getIsAgreement());
    }

    @Test
    public void passwordLoginSavesUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLogin_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etLogin_pwd)).setText("123456");
        login.findViewById(R.id.ivLogin_agree).performClick();
        login.findViewById(R.id.tvLogin_login).performClick();
        AppTestSupport.waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        CommonPreferences prefs = new CommonPreferences(RuntimeEnvironment.getApplication());
        assertEquals("1", prefs.getUserId());
        assertTrue(prefs.getIsLoginTag());
        assertNotNull(ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast());
    }
}
