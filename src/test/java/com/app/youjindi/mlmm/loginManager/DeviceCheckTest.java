/*
 * Tests one scenario for RequestLoginStatusService against the shared backend. After a login, an
 * alarm repeating every 1000 ms is set to start the service. The backend then accepts a login for
 * the same phone from another macId. Running the service once must log this device out, finish
 * MainActivity and start LoginActivity with the 异地登录 message. Logging in again from the login
 * screen and running the service once more must keep the session and start nothing.
 */
package com.app.youjindi.mlmm.loginManager;

import static com.app.youjindi.mlmm.loginManager.StartAndLoginTest.*;
import static com.app.youjindi.mlmm.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.Service.RequestLoginStatusService;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The device check of RequestLoginStatusService. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {

    /**
     * Creates the service and delivers one start command by hand, as the alarm would, with flags 0
     * and start id 1.
     */
    private static void check() {
        Robolectric.buildService(RequestLoginStatusService.class).create().startCommand(0, 1);
    }

    @Test
    public void loginElsewhereLogsThisDeviceOutAndOwnIdKeepsIt() throws Exception {
        // reset() comes first so this test starts from the backend's initial state, whatever
        // earlier tests did.
        server().reset();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(login("13800000001", "123456").isFinishing());
        MainActivity main = open(MainActivity.class, null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // AlarmManager intervals are in milliseconds, so the check repeats every second.
        assertEquals(1000, alarm.interval);
        Intent scheduled = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(RequestLoginStatusService.class.getName(), scheduled.getComponent().getClassName());
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // another device logs the same phone in
        assertTrue(post("user/login", "{\"phone\":\"13800000001\",\"password\":\"123456\",\"macId\":\"another-device\"}").contains("登录成功"));
        check();
        // waitFor keeps running posted main-thread work until the stored login flag clears,
        // instead of asserting at once.
        waitFor(() -> !prefs().getIsLoginTag());
        assertTrue(main.isFinishing());
        // The stored user id becomes an empty string, not null.
        assertEquals("", prefs().getUserId());
        assertTrue(prefs().getIsOtherDeviceLogin());
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals("异地登录", relogin.getStringExtra("Message"));

        // the login screen shows the other-device dialog; logging in again binds this device
        LoginActivity login = open(LoginActivity.class, relogin);
        // The phone number outlives the logout and is prefilled on the login screen.
        assertEquals("13800000001", text(login, R.id.etLogin_name));
        inDialog(app.getString(R.string.test_other_login));
        inDialog("知道了").performClick();
        type(login, R.id.etLogin_pwd, "123456");
        login.findViewById(R.id.ivLogin_agree).performClick();
        tap(login, R.id.tvLogin_login);
        started(login, MainActivity.class);
        // This device has just logged in again, so the check must find its own login and clear the
        // other-device flag.
        check();
        waitFor(() -> !prefs().getIsOtherDeviceLogin());
        assertTrue(prefs().getIsLoginTag());
        // null means the second check started no activity at all, neither a login screen nor
        // anything else.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
