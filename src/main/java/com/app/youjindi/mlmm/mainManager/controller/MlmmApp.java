/*
 * Application class. onCreate stores the instance for getInstance, initializes xUtils, and points
 * all three server base URLs at the single server_url resource. It also offers a static click
 * throttle.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import com.app.youjindi.mlmm.R;
import com.tencent.bugly.Bugly;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.x;

/**
 * 应用入口：初始化xUtils，从设置中读取服务器地址
 */
public class MlmmApp extends BaseHuiApp {

    private static MlmmApp instance;
    /**
     * Shared by every caller of isCanClick across the app.
     */
    private static long lastClickTime = 0;

    public static String servicePhoneNo = "400-000-0000";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        APP_SERVER_URL = getString(R.string.server_url);
        APP_SERVER_WEB_URL = APP_SERVER_URL;
        APP_SERVER_SUO_URL = APP_SERVER_URL;
    }

    public static MlmmApp getInstance() {
        return instance;
    }

    public void initBugly() {
        Bugly.init(getApplicationContext(), getString(R.string.bugly_app_id), false);
    }

    // 防止快速重复点击：500毫秒内只响应一次
    public static boolean isCanClick() {
        long now = System.currentTimeMillis();
        // Example: a click at 10000 ms passes. One at 10300 ms is refused and does not move
        // lastClickTime. One at 10500 ms passes again.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
