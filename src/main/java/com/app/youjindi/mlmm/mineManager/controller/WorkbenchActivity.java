/*
 * Screen with one tappable row that opens the shop goods manager. initView sets a fixed title and
 * registers the activity itself as that row's click listener, so all taps come back through
 * onClick.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 工作台
 */
@ContentView(R.layout.activity_workbench)
public class WorkbenchActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.llWork_goods)
    private LinearLayout llWork_goods;

    @Override
    public void initView(String title) {
        super.initView("工作台");

        llWork_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap is acted on only when MlmmApp.isCanClick() returns true; otherwise it is dropped
        // without feedback. Ids other than llWork_goods fall through the switch and do nothing.
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                case R.id.llWork_goods:
                    startActivity(new Intent(mContext, ShopManagerGoodsActivity.class));
                    break;
            }
        }
    }
}
