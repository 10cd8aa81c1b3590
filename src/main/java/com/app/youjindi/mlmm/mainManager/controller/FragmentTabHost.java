package com.app.youjindi.mlmm.mainManager.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主页面底部标签容器
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
