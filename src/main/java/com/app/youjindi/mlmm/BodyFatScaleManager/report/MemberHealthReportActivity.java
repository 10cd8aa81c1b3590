/*
 * Report page with the plain layout; initView discards its argument and always passes a fixed
 * title to the base.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.report;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_plain)
public class MemberHealthReportActivity extends BaseStatusBarActivity {
    @Override
    public void initView(String t) {
        super.initView("测评报告");
    }
}
