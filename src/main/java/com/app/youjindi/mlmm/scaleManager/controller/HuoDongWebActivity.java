/*
 * Builds a detail URL from the web server base, the activityInfoDetail path and an intent extra,
 * then hands it to the base web activity to display.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import com.app.youjindi.mlmm.BaseViewManager.BaseWebContentActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.view.annotation.ContentView;

/**
 * 活动页面: 标题取 "Tittle", 活动 id 取 "SIGNUPID"
 */
@ContentView(R.layout.activity_web_content)
public class HuoDongWebActivity extends BaseWebContentActivity {

    private String webUrl = "";

    @Override
    public void initView(String title) {
        // The title argument is ignored; a missing Tittle extra passes null as the title.
        super.initView(getIntent().getStringExtra("Tittle"));

        // Plain string concatenation: if SIGNUPID is missing, the text "null" is appended to the
        // URL.
        webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.activityInfoDetail + getIntent().getStringExtra("SIGNUPID");
        showWebViews(webUrl);
    }
}
