/*
 * Per-instance click throttle: the first click always passes, and clicks at t, t+400 and t+1000 ms
 * run onMultiClick only for the first and third.
 */
package com.app.youjindi.mlmm.CommonAdapter;

import android.view.View;

/**
 * 防止重复点击：同一控件 1 秒内只响应一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
