/*
 * Shows the app name and the installed version name under the fixed title "关于我们".
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.tvAbout_name)
    private TextView tvAbout_name;
    @ViewInject(R.id.tvAbout_version)
    private TextView tvAbout_version;

    @Override
    public void initView(String tittle) {
        super.initView("关于我们");
        tvAbout_name.setText(R.string.app_name);
        try {
            // Reads the versionName of this app's own package. If the lookup throws, the stack
            // trace is printed and the version view keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvAbout_version.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
