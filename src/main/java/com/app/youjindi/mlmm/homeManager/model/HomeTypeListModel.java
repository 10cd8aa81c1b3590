/*
 * Holds an int status and a list of entries, each with an id, a title and an image URL. Every
 * field is private, with a getter and no setter.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.util.List;

public class HomeTypeListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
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
