package com.app.youjindi.mlmm.Utils.MyBanner;

/**
 * 轮播图的一页：图片地址、标题和序号
 */
public class MyBannerBean {
    private String imageUrl;
    private String title;
    private int index;

    public MyBannerBean(String imageUrl, String title, int index) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.index = index;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
