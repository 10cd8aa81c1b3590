/*
 * Toast helpers that use the application instance as context, so they work without an activity;
 * the error and success variants show the same short toast.
 */
package com.app.youjindi.mlmm.Utils;

import android.widget.Toast;

import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;

/**
 * 全局Toast提示
 */
public class ToastUtils {

    public static void showAnimToast(String message) {
        Toast.makeText(MlmmApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showAnimErrorToast(String message) {
        showAnimToast(message);
    }

    public static void showAnimSuccessToast(String message) {
        showAnimToast(message);
    }
}
