/*
 * Holds an int status and a list of entries, where each entry carries a list of image URL strings
 * rather than a single one.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

public class HomeAdvModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<String> imgUrl;

        public List<String> getImgUrl() {
            return imgUrl;
        }
    }
}
