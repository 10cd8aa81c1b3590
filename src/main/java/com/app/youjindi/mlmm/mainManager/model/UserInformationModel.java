/*
 * Holds an int status and a list of entries carrying a user id and a shop id, both as strings. The
 * field names keep their capitals and underscore as they stand.
 */
package com.app.youjindi.mlmm.mainManager.model;

import java.util.List;

public class UserInformationModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String F_UserId;
        private String ShopID;

        public String getF_UserId() {
            return F_UserId;
        }

        public String getShopID() {
            return ShopID;
        }
    }
}
