// Stand-in for the maker's fork of the banner library, handing on to io.github.youth5201314:banner 2.2.3 (com.youth.banner).
// Subclasses bind with onBindView(com.youjindi.banner.holder.BannerImageHolder, T, int, int).
package com.youjindi.banner.adapter;

import android.view.ViewGroup;

import com.youjindi.banner.holder.BannerImageHolder;

import java.util.List;

public abstract class BannerImageAdapter<T> extends com.youth.banner.adapter.BannerImageAdapter<T> {
    public BannerImageAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerImageHolder(super.onCreateHolder(parent, viewType).itemView);
    }

    @Override
    public void onBindView(com.youth.banner.holder.BannerImageHolder holder, T data, int position, int size) {
        onBindView((BannerImageHolder) holder, data, position, size);
    }

    public abstract void onBindView(BannerImageHolder holder, T data, int position, int size);
}
