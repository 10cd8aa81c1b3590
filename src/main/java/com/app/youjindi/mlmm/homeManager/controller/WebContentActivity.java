/*
 * Opens a web page whose address is chosen by the Tittle extra, which also becomes the screen
 * title. The server web base URL is joined with a fixed path for the user agreement or privacy
 * policy. For ad details and any other title, it is joined with a path plus the WebId extra.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import com.app.youjindi.mlmm.BaseViewManager.BaseWebContentActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web_content)
public class WebContentActivity extends BaseWebContentActivity {

    private String webUrl = "";

    @Override
    public void initView(String title) {
        String tittle = getIntent().getStringExtra("Tittle");
        super.initView(tittle);

        if (tittle.equals("用户协议")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.mlmmxieyiUrl;
        } else if (tittle.equals("隐私政策")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.mlmmYinSi;
        } else if (tittle.equals("广告详情")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.requestNewsDetailsUrl + getIntent().getStringExtra("WebId");
        } else {
            String fid = getIntent().getStringExtra("WebId");
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.findInfoDetail + fid;
        }

        showWebViews(webUrl);
    }
}
