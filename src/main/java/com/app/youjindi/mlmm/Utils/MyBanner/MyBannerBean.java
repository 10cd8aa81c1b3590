/*
 * Banner page item whose image URL ImageAdapter loads unchanged into each page.
 */
package com.app.youjindi.mlmm.Utils.MyBanner;

/**
 * 轮播图的一页：图片地址、标题和序号
 */
public class MyBannerBean {
    private String imageUrl;

    public MyBannerBean(String imageUrl, String title, int index) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
