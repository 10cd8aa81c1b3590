// Stand-in for the maker's base library (huibase), which is not served: the request callbacks.
package com.youjindi.huibase.BaseAsyncManager;

public interface OnDataListener {
    void doInBackground(int requestCode, AsyncResult result) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int state, Object result);
}
