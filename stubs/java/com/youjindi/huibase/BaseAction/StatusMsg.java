// Stand-in for the maker's base library (huibase), which is not served: a reply's status and msg.
package com.youjindi.huibase.BaseAction;

public class StatusMsg {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
