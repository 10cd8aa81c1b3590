/*
 * Read-only holder for a reply's status code and its list of entries, each with an id and an image
 * string; it has getters only, no setters.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

public class ScaleAdvModel {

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
        private String img;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }
    }
}
