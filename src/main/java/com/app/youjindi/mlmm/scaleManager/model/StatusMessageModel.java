/*
 * Reply holder for a status code and a message, exposed through getters only.
 */
package com.app.youjindi.mlmm.scaleManager.model;

public class StatusMessageModel {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
