// Stand-in for the maker's base library (huibase), which is not served: a reply's status and message.
package com.youjindi.huibase.BaseAction;

public class StatusMessage {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
