// Stand-in for the maker's base library (huibase), which is not served: request parameters as JSON.
package com.youjindi.huibase.BaseAction;

import com.google.gson.Gson;

import java.util.Map;

public class RequestParamsModel {
    public static String commonRequestParamsToJson(Map<String, String> params) {
        return new Gson().toJson(params);
    }
}
