/*
 * Fixed 3-second countdown with 1-second ticks that updates a skip label and then calls an
 * optional finish listener.
 */
package com.app.youjindi.mlmm.Utils.DatePickerUtil;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 启动页3秒倒计时，结束时通知监听
 */
public class CountDown3s extends CountDownTimer {

    private Context mContext;
    private TextView textView;
    private OnCountDownFinishListener onCountDownFinishListener;

    public CountDown3s(Context context, TextView textView) {
        super(3000, 1000);
        this.mContext = context;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up like the code timer, so the first tick near 3000 ms shows 3s.
        textView.setText("跳过 " + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("跳过 0s");
        // The listener may be unset; set it before the timer ends, or the end goes unnoticed.
        if (onCountDownFinishListener != null) {
            onCountDownFinishListener.setOnFinishListener();
        }
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.onCountDownFinishListener = listener;
    }

    public interface OnCountDownFinishListener {
        void setOnFinishListener();
    }
}
