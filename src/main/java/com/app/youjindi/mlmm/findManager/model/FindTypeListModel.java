/*
 * Response model for a list of entries: a status code and a list of items with id, title, image
 * path, date and like count. It has only getters, so its fields are filled by JSON
 * deserialization.
 */
package com.app.youjindi.mlmm.findManager.model;

import java.util.List;

public class FindTypeListModel {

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
        private String specificDate;
        private int likes;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSpecificDate() {
            return specificDate;
        }

        public int getLikes() {
            return likes;
        }
    }
}
