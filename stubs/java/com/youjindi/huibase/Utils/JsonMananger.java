// Stand-in for the maker's base library (huibase), which is not served: JSON to bean with Gson.
package com.youjindi.huibase.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.youjindi.huibase.BaseAsyncManager.HttpException;

public class JsonMananger {
    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new HttpException(e);
        }
    }
}
