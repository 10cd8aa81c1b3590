// Stand-in for the maker's base library (huibase), which is not served: the application base with
// the server addresses (set by MlmmApp from the server_url setting).
package com.youjindi.huibase.BaseViewManager;

import android.app.Application;

public class BaseHuiApp extends Application {
    public static String APP_SERVER_URL = "";
    public static String APP_SERVER_WEB_URL = "";
    public static String APP_SERVER_SUO_URL = "";
}
