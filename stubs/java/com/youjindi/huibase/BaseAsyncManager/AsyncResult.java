// Stand-in for the maker's base library (huibase), which is not served: holds a request's result.
package com.youjindi.huibase.BaseAsyncManager;

public class AsyncResult {
    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
