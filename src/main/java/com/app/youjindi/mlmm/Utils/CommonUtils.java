/*
 * Static helpers for order numbers, phone checks, clipboard copy and QR code bitmaps.
 */
package com.app.youjindi.mlmm.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具方法
 */
public class CommonUtils {

    // 当前时间加上后缀，例如 "20261217142501" + "13800000001"
    public static String getOrderTime(String suffix) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + suffix;
    }

    // 中国大陆手机号：1开头的11位数字
    public static boolean isTelPhoneNumber(String phone) {
        // A null input returns false, and the second digit must be 3 to 9, so 12012345678 is
        // rejected.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static void copyContentToClipboard(String content, Context context) {
        // Copies the content as plain text with a fixed label, then shows a success toast.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastUtils.showAnimSuccessToast("复制成功");
    }

    public static Bitmap createQRCodeBitmap(String content) {
        int size = 400;
        try {
            // Encodes into a fixed 400 by 400 matrix; set modules become black pixels and the rest
            // become white.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major index: pixel x=5, y=2 goes to 2*400+5 = 805.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure returns null, so callers must check before showing the bitmap.
            return null;
        }
    }
}
