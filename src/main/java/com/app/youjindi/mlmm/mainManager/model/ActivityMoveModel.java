/*
 * Holds an int status and a list of entries with an id, title, image URL and cutoff time. The
 * cutoff time is a string, so comparing it needs parsing first.
 */
package com.app.youjindi.mlmm.mainManager.model;

import java.util.List;

public class ActivityMoveModel {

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
        private String cutoffTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCutoffTime() {
            return cutoffTime;
        }
    }
}
