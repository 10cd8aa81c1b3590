/*
 * Background service that checks whether the saved login still belongs to this device. Each start
 * posts the stored login name to the server on a worker thread, then passes the reply back to the
 * main thread through the Handler. If the server names a device id other than the stored one, the
 * service clears the login, finishes the open activities and opens the login screen. Android runs
 * onCreate before onStartCommand, so the client and preferences are set before the first request
 * uses them.
 */
package com.app.youjindi.mlmm.Utils.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAction.StatusMessage;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseHttpRequest.OpenApiClient;
import com.youjindi.huibase.BaseViewManager.AppManager;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;
import com.youjindi.huibase.Utils.CommonPreferences;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.HashMap;

public class RequestLoginStatusService extends Service {

    /**
     * Created with the service, so it posts to the thread that constructs the service, which is
     * the main thread for a system-started service.
     */
    private Handler handler = new Handler();
    private OpenApiClient openApiClient;
    private CommonPreferences commonPreferences;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including each repeat delivered by the alarm, runs one fresh check.
        requestAndroidDeviceIdStatus();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        openApiClient = new OpenApiClient();
        commonPreferences = new CommonPreferences(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void requestAndroidDeviceIdStatus() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("Phone", commonPreferences.getUserLoginName());
        final HashMap requestMap = new HashMap();
        // The parameter map becomes a single JSON string sent under the "data" key.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking post runs off the main thread, and an empty or null reply is
                // handled later by the parser.
                final String result = openApiClient.commonHttpClientPost(BaseHuiApp.APP_SERVER_URL + CommonUrl.requestGetLoginMacIdUrl, requestMap);
                // Handling the reply on the main thread keeps preference writes and the activity
                // launch off the worker thread.
                handler.post(new Runnable() {
                    public void run() {
                        jsonToQuickLoginClassBeanData(result);
                    }
                });
            }
        }).start();
    }

    public void jsonToQuickLoginClassBeanData(String resultInfo) {
        String androidDeviceId = commonPreferences.getAndroidDeviceId();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMessage message = JsonMananger.jsonToBean(resultInfo, StatusMessage.class);
                // Only a status-1 reply acts: a message equal to the stored id clears the
                // other-device flag, and any other message forces logout. Other statuses and empty
                // replies leave the login untouched.
                if (message != null && message.getStatus() == 1) {
                    if (androidDeviceId.equals(message.getMessage())) {
                        commonPreferences.saveIsOtherDeviceLogin(false);
                    } else {
                        setUserLogoutApp();
                        gotoNewLogin();
                    }
                }
            }
        } catch (HttpException e) {

        }
    }

    public void setUserLogoutApp() {
        commonPreferences.userLogoutApp();
        // The flag records that the logout came from a login on another device.
        commonPreferences.saveIsOtherDeviceLogin(true);
        AppManager.getAppManager().finishAllActivity();
    }

    private void gotoNewLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from a Service context, and CLEAR_TASK empties
        // the old task so the login screen stands alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Message", "异地登录");
        startActivity(intent);
    }

}
