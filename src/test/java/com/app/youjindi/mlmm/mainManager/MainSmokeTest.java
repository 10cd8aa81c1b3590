package com.app.youjindi.mlmm.mainManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.youjindi.mlmm.AppTestSupport;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.controller.FragmentTabHost;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.youjindi.huibase.Utils.CommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSmokeTest {
    @Test
    public void tabs() {
        AppTestSupport.server().reset();
        new CommonPreferences(RuntimeEnvironment.getApplication()).saveUserLoginInfo("1", "13800000001", "测试用户", "", "2", "", "0", "1", "30", "170", "1", "MLMM01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost host = main.findViewById(R.id.tabhost);
        assertEquals(2, host.getCurrentTab());
        for (int i = 0; i < 5; i++) {
            host.setCurrentTab(i);
            AppTestSupport.waitFor(() -> true);
            try { Thread.sleep(1500); } catch (InterruptedException e) { }
            AppTestSupport.waitFor(() -> true);
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
            System.out.println("TAB " + i + " " + f.getClass().getSimpleName() + " title=" + ((TextView) f.getView().findViewById(R.id.tvTopM_tittle)).getText());
        }
    }
}
