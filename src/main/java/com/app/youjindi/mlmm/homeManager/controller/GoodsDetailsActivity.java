/*
 * Opens a goods detail web page: it reads which kind of goods the intent carries, uses that item's
 * title as the screen title, and loads a server page built from the item's id in the inherited web
 * view.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import com.app.youjindi.mlmm.BaseViewManager.BaseWebContentActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.homeManager.model.SportGoodsListModel;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.view.annotation.ContentView;

/**
 * 商品详情页面: "TypeFrom" 1 为店铺商品, 2 为运动用品, "SHOPMODEL" 为对应的商品
 */
@ContentView(R.layout.activity_web_content)
public class GoodsDetailsActivity extends BaseWebContentActivity {

    private String webUrl = "";

    @Override
    public void initView(String title) {
        // A missing "TypeFrom" counts as 1, so every value other than 2 takes the shop-goods
        // branch.
        int typeFrom = getIntent().getIntExtra("TypeFrom", 1);
        if (typeFrom == 2) {
            // The "SHOPMODEL" extra must hold an object of the class cast here. The URL is web
            // base + detail path + id, so id 15 ends in "15".
            SportGoodsListModel.DataDTO goodsBean = (SportGoodsListModel.DataDTO) getIntent().getSerializableExtra("SHOPMODEL");
            super.initView(goodsBean.getTitle());
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.sportsGoodsDetail + goodsBean.getId();
        } else {
            ShopGoodsListModel.DataBean goodsBean = (ShopGoodsListModel.DataBean) getIntent().getSerializableExtra("SHOPMODEL");
            super.initView(goodsBean.getTitle());
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.goodsInfoDetail + goodsBean.getId();
        }

        showWebViews(webUrl);
    }
}
