/*
 * Response model with a status and a list of entries, each with a string id, a title and a list of
 * image paths; the entries are Serializable so they can travel in Intent extras.
 */
package com.app.youjindi.mlmm.findManager.model;

import java.io.Serializable;
import java.util.List;

public class FindTypeModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private List<String> imgUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }
    }
}
