/*
 * Verification-code button timer: the TextView stays disabled while ticking and is re-enabled with
 * retry text on finish.
 */
package com.app.youjindi.mlmm.Utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数
 */
public class CountDownTimer extends android.os.CountDownTimer {

    private Context mContext;
    private TextView textView;

    public CountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Adding 999 rounds up, so 59,001 ms left shows 60 and 1 ms shows 1, never 0.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
