// Stand-in for the maker's fork of the banner library, handing on to io.github.youth5201314:banner 2.2.3 (com.youth.banner).
package com.youjindi.banner.util;

public class LogUtils {
    public static void d(String msg) {
        com.youth.banner.util.LogUtils.d(msg);
    }
}
