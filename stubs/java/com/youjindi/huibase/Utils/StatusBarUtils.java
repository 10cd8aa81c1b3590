// Stand-in for the maker's base library (huibase), which is not served: the status bar colour flag.
package com.youjindi.huibase.Utils;

public class StatusBarUtils {
    public static boolean useStatusBarColor = true;
}
