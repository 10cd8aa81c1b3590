/*
 * Has the same shape as the advert model: an int status and a list of entries, each holding a list
 * of image URL strings, with getters only.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

public class HomeBannerModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private List<String> imgUrl;

        public List<String> getImgUrl() {
            return imgUrl;
        }
    }
}
