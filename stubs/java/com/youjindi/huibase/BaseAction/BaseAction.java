// Stand-in for the maker's base library (huibase), which is not served: posts a request to
// BaseHuiApp.APP_SERVER_URL + path and puts the reply body into the AsyncResult.
package com.youjindi.huibase.BaseAction;

import android.content.Context;

import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.AsyncTaskManager;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseHttpRequest.OpenApiClient;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

import java.io.IOException;
import java.util.HashMap;

public class BaseAction {
    private final OpenApiClient client = new OpenApiClient();

    public BaseAction(Context context) {
    }

    /** JSON body (may be ""). */
    public void requestPostHttpData(AsyncResult result, String json, String path) throws HttpException {
        AsyncTaskManager.requestStarted();
        try {
            result.setResult(client.postJson(BaseHuiApp.APP_SERVER_URL + path, json));
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /** Form body (the ".ashx" paths): the map's entries as fields. */
    public void requestPostHttpData(AsyncResult result, HashMap map, String path) throws HttpException {
        HashMap<?, ?> fields = (HashMap<?, ?>) map.clone();
        AsyncTaskManager.requestStarted();
        try {
            result.setResult(client.postForm(BaseHuiApp.APP_SERVER_URL + path, fields));
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
