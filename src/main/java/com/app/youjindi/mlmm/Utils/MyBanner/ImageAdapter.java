/*
 * Banner adapter for MyBannerBean pages: each page loads the bean's image URL as given, with no
 * server prefix, and shows the placeholder until it arrives.
 */
package com.app.youjindi.mlmm.Utils.MyBanner;

import android.content.Context;

import com.app.youjindi.mlmm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youjindi.banner.adapter.BannerImageAdapter;
import com.youjindi.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 轮播图适配器：每页一张完整地址的图片
 */
public class ImageAdapter extends BannerImageAdapter<MyBannerBean> {

    private Context mContext;

    public ImageAdapter(Context context, List<MyBannerBean> datas) {
        super(datas);
        this.mContext = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, MyBannerBean data, int position, int size) {
        // Glide is tied to the context passed in, so loads follow that context's lifecycle.
        Glide.with(mContext)
                .load(data.getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_720x400))
                .into(holder.imageView);
    }
}
