/*
 * Banner adapter for server banner items: each page shows the first image of its item, loaded
 * after the server prefix, with the same placeholder as the other banner adapter.
 */
package com.app.youjindi.mlmm.Utils.MyBanner;

import android.content.Context;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.homeManager.model.HomeBannerModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youjindi.banner.adapter.BannerImageAdapter;
import com.youjindi.banner.holder.BannerImageHolder;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import java.util.List;

/**
 * 服务器轮播图适配器：每页显示该条的第一张图片
 */
public class ImageBannerAdapter extends BannerImageAdapter<HomeBannerModel.DataDTO> {

    private Context mContext;

    public ImageBannerAdapter(Context context, List<HomeBannerModel.DataDTO> datas) {
        super(datas);
        this.mContext = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, HomeBannerModel.DataDTO data, int position, int size) {
        // An empty image list falls back to an empty path instead of calling get(0), which would
        // throw; an item with several images still shows only the first.
        String imagePath = data.getImgUrl().size() > 0 ? data.getImgUrl().get(0) : "";
        Glide.with(mContext)
                .load(BaseHuiApp.APP_SERVER_SUO_URL + imagePath)
                .apply(new RequestOptions().placeholder(R.drawable.ic_720x400))
                .into(holder.imageView);
    }
}
