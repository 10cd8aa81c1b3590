/*
 * Hosts the app's main tab screen. On setup it installs MultiDex, starts Bugly, builds the tab bar
 * from MainTabBarController, starts the login service and checks for upgrades through Bugly Beta.
 * The login service started here is cancelled in onDestroy, so its lifetime follows this activity.
 * Back presses use startTime to require a second press within two seconds before the activity
 * finishes.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.Service.ServiceUtil;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.tencent.bugly.beta.Beta;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseStatusBarActivity {

    private long startTime = 0;

    @Override
    public void initView(String tittle) {
        super.initView("");

        MultiDex.install(this);
        MlmmApp.getInstance().initBugly();

        initLayout();

        startLoginService();

        Beta.checkUpgrade(false, false);
    }

    private void initLayout() {
        FragmentTabHost tabHost = findViewById(R.id.tabhost);
        // setup must run before any addTab call, and the content fragments are placed into
        // contentLayout.
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null);
        String[] tabText = MainTabBarController.getTabText();
        for (int i = 0; i < tabText.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tabText[i]).setIndicator(getTabView(i)), MainTabBarController.getFragments()[i], null);
            tabHost.setTag(i);
        }
        // Opens on index 2, the third tab, so MainTabBarController must supply at least three
        // tabs.
        tabHost.setCurrentTab(2);
    }

    private View getTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabitem_havetext, null);
        TextView titletext = view.findViewById(R.id.itemTextView);
        ImageView iconImageView = view.findViewById(R.id.itemImgView);
        titletext.setText(MainTabBarController.getTabText()[index]);
        // getTabImg must have an entry for every index of getTabText, or this lookup goes out of
        // bounds.
        iconImageView.setImageDrawable(getResources().getDrawable(MainTabBarController.getTabImg()[index]));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoginService();
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // 2s内再点击的认为是退出操作.
        if (nowTime - startTime >= 2000) {
            ToastUtils.showAnimToast("再按一次退出");
            startTime = nowTime;
        } else {
            finish();
        }
    }

    private void startLoginService() {
        ServiceUtil.startLoginService(this);
    }

    private void cancelLoginService() {
        ServiceUtil.cancelLoginService(this);
    }

}
