/*
 * Holds the login response: a status, a message and a list of user records. The code-login screen
 * treats status 1 with a non-empty list as success and keeps only the first record.
 */
package com.app.youjindi.mlmm.loginManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回
 */
public class UserLoginModel {

    private int status;
    /**
     * When login does not succeed, this message is shown as the error toast.
     */
    private String msg;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        /**
         * The int ids (id, butlerId, shopId) are turned into strings with "" + value when saved to
         * preferences.
         */
        private int id;
        private String phone;
        private String nickname;
        /**
         * Stored as APP_SERVER_SUO_URL + headUrl, so a value "a.png" is saved as the base address
         * followed by "a.png".
         */
        private String headUrl;
        private String role;
        private String code;
        private int butlerId;
        private int shopId;
        private String age;
        private String height;
        private String sex;
        private String referralCode;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRole() {
            return role;
        }

        public String getCode() {
            return code;
        }

        public int getButlerId() {
            return butlerId;
        }

        public int getShopId() {
            return shopId;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getSex() {
            return sex;
        }

        public String getReferralCode() {
            return referralCode;
        }
    }
}
