/*
 * Holds a server list response: an int status and a list of entries, each with an id, a title and
 * an image URL. It has getters only, with no setters or constructors.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

public class ExercisePlanListModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
