// Stand-in for the maker's base library (huibase), which is not served: size and clearing of the
// app's cache directory.
package com.youjindi.huibase.Utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CleanDataUtils {
    public static String getTotalCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir());
        String[] units = {"Byte", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) for (File file : files) delete(file);
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long size = 0;
        for (File child : files) size += sizeOf(child);
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) for (File child : files) delete(child);
        file.delete();
    }
}
