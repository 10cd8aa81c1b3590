/*
 * Web page base: showWebViews finds wvContent, enables JavaScript and loads the given URL.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.youjindi.mlmm.R;

/**
 * 网页基类：在 wvContent 中打开服务器页面
 */
public class BaseWebContentActivity extends BaseStatusBarActivity {

    protected WebView wvContent;

    public void showWebViews(String url) {
        wvContent = findViewById(R.id.wvContent);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this view instead of opening a browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(url);
    }
}
