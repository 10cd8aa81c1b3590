/*
 * A bare activity_plain screen: initView ignores its argument and gives the base activity a fixed
 * title, adding nothing else.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_plain)
public class ProfitsActivity extends BaseStatusBarActivity {
    @Override
    public void initView(String t) {
        super.initView("我的积分");
    }
}
