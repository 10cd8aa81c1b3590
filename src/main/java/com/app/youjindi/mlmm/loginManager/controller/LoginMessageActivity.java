/*
 * Logs a user in by phone number and SMS code. Tapping the code button validates the number,
 * starts a 60-second countdown on that button and posts request 1002. Tapping login validates the
 * number and code and posts request 1005. doInBackground maps each request code to its URL, and
 * onSuccess hands the response to the matching parser. A successful login stores the user in
 * preferences and replaces the login screens with the main screen.
 */
package com.app.youjindi.mlmm.loginManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.CommonUtils;
import com.app.youjindi.mlmm.Utils.CountDownTimer;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.loginManager.model.UserLoginModel;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAction.StatusMsg;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseViewManager.AppManager;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 验证码登录
 */
@ContentView(R.layout.activity_login_message)
public class LoginMessageActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.etLoginM_phone)
    private EditText etLoginM_phone;
    @ViewInject(R.id.etLoginM_code)
    private EditText etLoginM_code;
    @ViewInject(R.id.tvLoginM_code)
    private TextView tvLoginM_code;
    @ViewInject(R.id.tvLoginM_login)
    private TextView tvLoginM_login;

    private String loginPhone = "";
    private String phoneCode = "";
    /**
     * Only the most recently started countdown is kept here, and onDestroy cancels it.
     */
    private CountDownTimer timer;

    @Override
    public void initView(String tittle) {
        super.initView("验证码登录");
        tvLoginM_code.setOnClickListener(this);
        tvLoginM_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLoginM_code://获取验证码
                loginPhone = etLoginM_phone.getText().toString();
                if (!CommonUtils.isTelPhoneNumber(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号格式不正确");
                } else {
                    // Runs 60000 ms in total with a tick every 1000 ms, driven on the code button.
                    // It starts before the request is sent, whatever the request's result.
                    timer = new CountDownTimer(mContext, tvLoginM_code, 60000, 1000);
                    timer.start();
                    sendPhoneMessageCode();
                }
                break;
            case R.id.tvLoginM_login://登录
                // loginPhone is read again here, so login uses the number now in the field, which
                // need not be the one the code was sent to.
                loginPhone = etLoginM_phone.getText().toString();
                phoneCode = etLoginM_code.getText().toString();
                if (!CommonUtils.isTelPhoneNumber(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号格式不正确");
                } else if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showAnimErrorToast("请输入验证码");
                } else {
                    requestMessageLoginUrl();
                }
                break;
        }
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneMessageCode() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        map.put("type", "3");
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1002, true);
    }

    /**
     * 手机验证码登录
     */
    public void requestMessageLoginUrl() {
        dialog.show();
        // The value from CommonUtils.getOrderTime(loginPhone) is saved as the device id first and
        // then read back for macId, so the saved value is the one sent. Swapping these steps would
        // send the previously stored value.
        commonPreferences.saveAndroidDeviceId(CommonUtils.getOrderTime(loginPhone));
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        map.put("phoneCode", phoneCode);
        map.put("macId", commonPreferences.getAndroidDeviceId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1005, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Runs the HTTP post for the code passed to request(). A code not listed here posts
        // nothing.
        switch (requestCode) {
            case 1002:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestSendMsgCodeInfoUrl);
                break;
            case 1005:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestLoginMesUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1002:
                getPhoneCodeToData(result.toString());
                break;
            case 1005:
                loginClassBeanData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Both requests are handled the same way: the progress dialog closes and a generic network
        // error toast is shown.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 验证码返回信息
     */
    public void getPhoneCodeToData(String resultInfo) {
        dialog.dismiss();
        try {
            // An empty body, a body that throws while parsing, or a null bean each lead to a
            // failure toast. With a bean, status 1 shows the server message as success and any
            // other status shows it as an error.
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMsg statusMsg = JsonMananger.jsonToBean(resultInfo, StatusMsg.class);
                if (statusMsg != null) {
                    if (statusMsg.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(statusMsg.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(statusMsg.getMsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 登录返回信息
     */
    public void loginClassBeanData(String resultInfo) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                UserLoginModel loginModel = JsonMananger.jsonToBean(resultInfo, UserLoginModel.class);
                if (loginModel != null) {
                    // Success needs status 1 and at least one user record. Only the first record
                    // is saved, and every other case shows the server message.
                    if (loginModel.getStatus() == 1 && loginModel.getData() != null && loginModel.getData().size() > 0) {
                        saveUserLoginInformation(loginModel.getData().get(0));
                        gotoMainActivity();
                    } else {
                        ToastUtils.showAnimErrorToast(loginModel.getMsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //保存用户登录信息
    public void saveUserLoginInformation(UserLoginModel.DataDTO itemBean) {
        // The int ids become strings through "" + value; for example, shopId 7 is stored as "7".
        // The head image is saved as APP_SERVER_SUO_URL + headUrl.
        commonPreferences.saveUserLoginInfo("" + itemBean.getId(), itemBean.getPhone(), itemBean.getNickname(), BaseHuiApp.APP_SERVER_SUO_URL + itemBean.getHeadUrl(), itemBean.getRole(), itemBean.getCode(), "" + itemBean.getButlerId(), "" + itemBean.getShopId(), itemBean.getAge(), itemBean.getHeight(), itemBean.getSex(), itemBean.getReferralCode());
    }

    //去首页，关闭登录页
    private void gotoMainActivity() {
        // Finishing LoginActivity and this screen leaves the main screen on top, so Back does not
        // return to a login page.
        startActivity(new Intent(this, MainActivity.class));
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against this screen's view once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
