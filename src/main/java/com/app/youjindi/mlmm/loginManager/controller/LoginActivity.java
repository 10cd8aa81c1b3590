/*
 * Handles password login. A tap on the login button checks that name and password are filled and
 * the agreement box is ticked, then posts the phone under tag 1001 to ask whether it exists.
 * Unless the server answers status 1, the flow goes on with tag 1004, which sends phone, password
 * and a macId derived from the phone. A successful 1004 response is saved to preferences and
 * replaces this screen with MainActivity, while registration results come back through
 * onActivityResult and can log in directly. The loading dialog spans both requests and is closed
 * by whichever handler ends the chain.
 */
package com.app.youjindi.mlmm.loginManager.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.CommonUtils;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.loginManager.model.UserLoginModel;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAction.StatusMsg;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;
import com.youjindi.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.youjindi.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.youjindi.huibase.Utils.GetDeviceId;
import com.youjindi.huibase.Utils.JsonMananger;
import com.youjindi.huibase.Utils.StatusBarUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.ivLogin_pwd)
    private ImageView ivLogin_pwd;
    @ViewInject(R.id.tvLogin_register)
    private TextView tvLogin_register;
    @ViewInject(R.id.tvLogin_message)
    private TextView tvLogin_message;
    @ViewInject(R.id.etLogin_name)
    private EditText etLogin_name;
    @ViewInject(R.id.etLogin_pwd)
    private EditText etLogin_pwd;

    @ViewInject(R.id.tvLogin_agree)
    private TextView tvLogin_agree;
    @ViewInject(R.id.tvLogin_login)
    private TextView tvLogin_login;
    @ViewInject(R.id.ivLogin_agree)
    private ImageView ivLogin_agree;

    /**
     * isPwdOpen true means the password is shown as plain text; isAgree mirrors the agreement
     * checkbox and gates the login button. Both start false.
     */
    private boolean isPwdOpen = false;
    private boolean isAgree = false;

    /**
     * Filled from the input fields on a login tap or from a registration result, and read by the
     * requests and by gotoRegisterActivity.
     */
    private String loginName = "";
    private String loginPwd = "";

    @Override
    public void initView(String title) {
        super.initView("");

        // Status bar colouring is switched off through a static flag on StatusBarUtils, and the
        // header is made transparent with its line and back button hidden.
        StatusBarUtils.useStatusBarColor = false;
        ll_top.setBackgroundColor(Color.TRANSPARENT);
        bg_line.setVisibility(View.GONE);
        ll_top_left.setVisibility(View.GONE);

        registerListener();

        // The logged-in-elsewhere dialog appears only when the intent carries the Message 异地登录 and
        // the stored preference flag is also set; a missing Message fails the isEmpty check before
        // equals is reached.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Message")) && getIntent().getStringExtra("Message").equals("异地登录") && commonPreferences.getIsOtherDeviceLogin()) {
            showOtherLoginDialog();
        }
    }

    //注册点击事件监听
    private void registerListener() {
        View[] arrViews = {ivLogin_pwd, tvLogin_message, tvLogin_register, tvLogin_login, tvLogin_register, ivLogin_agree, tvLogin_agree};
        for (final View view : arrViews) {
            view.setOnClickListener(this);
        }

        // For user type 1 the register link is hidden; any other value shows it.
        if (commonPreferences.getUserType().equals("1")) {
            tvLogin_register.setVisibility(View.GONE);
        } else {
            tvLogin_register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLogin_pwd://密码
                // Each tap flips the mode and swaps the eye icon to match.
                if (isPwdOpen) {
                    isPwdOpen = false;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_close);
                    // Both modes need TYPE_CLASS_TEXT, combined with the password or the
                    // visible-password variation.
                    etLogin_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    isPwdOpen = true;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_open);
                    etLogin_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tvLogin_message://验证码登录
                startActivityForResult(new Intent(mContext, LoginMessageActivity.class), 4003);
                break;
            case R.id.tvLogin_register://注册
                gotoRegisterActivity();
                break;
            case R.id.tvLogin_login://登录
                loginName = etLogin_name.getText().toString();
                loginPwd = etLogin_pwd.getText().toString();
                // Checks run in order: empty name, then empty password, then agreement, and only
                // when all pass does the phone check start. Whitespace-only input counts as
                // filled, since only equality with the empty string is tested.
                if (loginName.equals("")) {
                    ToastUtils.showAnimErrorToast("请填写用户名/手机号");
                } else if (loginPwd.equals("")) {
                    ToastUtils.showAnimToast("请填写密码");
                } else {
                    if (isAgree) {
                        judgePhoneInServerDataApi();
                    } else {
                        showOneDialog("请先阅读并同意用户协议~");
                    }
                }
                break;
            case R.id.tvLogin_agree://用户协议
                // WebContentActivity picks the agreement URL by matching this exact Tittle text.
                Intent intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "用户协议");
                startActivity(intent);
                break;
            case R.id.ivLogin_agree://是否同意协议
                if (isAgree) {
                    isAgree = false;
                    ivLogin_agree.setImageResource(R.drawable.ic_choose_01);
                } else {
                    isAgree = true;
                    ivLogin_agree.setImageResource(R.drawable.ic_choose_02);
                }
                break;
            default:
                break;
        }
    }

    public String deviceID;
    private GetDeviceId deviceIdUtils;

    /**
     * Stores a value derived from the login phone by CommonUtils.getOrderTime as the device id;
     * requestPwdLoginUrl reads it straight back as macId, so the id sent depends on the phone
     * being logged in.
     */
    public void saveUserPhoneLoginMacId(String loginPhone) {
        commonPreferences.saveAndroidDeviceId(CommonUtils.getOrderTime(loginPhone));
    }

    //手机账号密码登录
    public void requestPwdLoginUrl() {
        // Must run before the map is built, so that getAndroidDeviceId returns the value for this
        // phone.
        saveUserPhoneLoginMacId(loginName);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", loginName);
        hashMap.put("password", loginPwd);
        hashMap.put("macId", commonPreferences.getAndroidDeviceId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        // Callers open the loading dialog first; loginClassBeanData or onFailure closes it.
        request(1004, true);
    }

    //判断手机号是否存在
    public void judgePhoneInServerDataApi() {
        // The loading dialog opened here stays up through the chained login request. The result
        // handlers close it, as does a failed request.
        dialog.show();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", loginName);
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(1001, true);
    }

    /********************************************************
     * 异步请求处理
     ********************************************************/
    @Override
    public void doInBackground(int tag, AsyncResult asyncResult) throws HttpException {
        switch (tag) {
            case 1001:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestPhoneHasExist);
                break;
            case 1004:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestLoginInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int tag, Object info) {
        switch (tag) {
            case 1001:
                judgePhoneRegisterToData(info.toString());
                break;
            case 1004:
                loginClassBeanData(info.toString());
                break;
        }
    }

    @Override
    public void onFailure(int tag, int status, Object info) {
        switch (tag) {
            case 1001:
            case 1004:
            default:
                // Every failure, from either request, closes the loading dialog opened by
                // judgePhoneInServerDataApi or startLogin.
                dialog.dismiss();
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
                break;
        }
    }

    //判断是否存在该手机号
    public void judgePhoneRegisterToData(String string) {
        try {
            if (!TextUtils.isEmpty(string)) {
                StatusMsg statusMsg = JsonMananger.jsonToBean(string, StatusMsg.class);
                if (statusMsg != null) {
                    // Status 1 from the existence check means the phone is not registered, so the
                    // chain stops and the register prompt opens. Any other status goes on to the
                    // password login with the dialog still showing.
                    if (statusMsg.getStatus() == 1) {
                        //用户未注册
                        dialog.dismiss();
                        showTishi();
                    } else {
                        requestPwdLoginUrl();
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                dialog.dismiss();
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            dialog.dismiss();
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //用户登录数据处理
    public void loginClassBeanData(String string) {
        // The dialog is closed first, because this handler ends the chain whatever the outcome.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(string)) {
                UserLoginModel loginModel = JsonMananger.jsonToBean(string, UserLoginModel.class);
                if (loginModel != null) {
                    // Success needs status 1 and at least one record, and only the first record is
                    // saved. On failure, status -1 shows nothing and any other status shows the
                    // server's message.
                    if (loginModel.getStatus() == 1 && loginModel.getData().size() > 0) {
                        saveUserLoginInformation(loginModel.getData().get(0));
                        gotoMainActivity();
                    } else {
                        if (loginModel.getStatus() != -1) {
                            ToastUtils.showAnimErrorToast(loginModel.getMsg());
                        }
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
        // Numeric ids are turned into strings by joining them with an empty string, and the avatar
        // path is prefixed with the app server base URL before saving.
        commonPreferences.saveUserLoginInfo("" + itemBean.getId(), itemBean.getPhone(), itemBean.getNickname(), BaseHuiApp.APP_SERVER_SUO_URL + itemBean.getHeadUrl(), itemBean.getRole(), itemBean.getCode(), "" + itemBean.getButlerId(), "" + itemBean.getShopId(), itemBean.getAge(), itemBean.getHeight(), itemBean.getSex(), itemBean.getReferralCode());
    }

    //提示是否注册
    private void showTishi() {
        // Confirm opens registration and then clears both inputs; the phone sent comes from
        // loginName, which clearing the fields does not change.
        final SelfTwoButtonDialog selfTwoButtonDialog = new SelfTwoButtonDialog(this);
        selfTwoButtonDialog.setMessage("手机号不存在，立即去注册");
        selfTwoButtonDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfTwoButtonDialog.dismiss();
                gotoRegisterActivity();
                etLogin_name.setText("");
                etLogin_pwd.setText("");
            }
        });
        selfTwoButtonDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfTwoButtonDialog.dismiss();
            }
        });
        selfTwoButtonDialog.show();
    }

    //异地登录提示
    private void showOtherLoginDialog() {
        // Prefills the name field with the stored login name before telling the user about the
        // login elsewhere.
        etLogin_name.setText(commonPreferences.getUserLoginName());
        final SelfOneButtonDialog oneDialog = new SelfOneButtonDialog(this);
        oneDialog.setMessage(getResources().getString(R.string.test_other_login));
        oneDialog.setYesOnclickListener("知道了", new SelfOneButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                oneDialog.dismiss();
            }
        });
        oneDialog.show();
    }

    //去注册页
    private void gotoRegisterActivity() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        // Passes the current loginName as Phone, which is still empty if the register link is
        // tapped before any login attempt; request code 4002 brings the result back to
        // onActivityResult.
        intent.putExtra("Phone", loginName);
        startActivityForResult(intent, 4002);
    }

    //去首页
    private void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so going back from MainActivity does not return here.
        finish();
    }

    //用返回的账号密码登录
    private void startLogin(Intent data) {
        // Skips the existence check and the agreement checkbox that a button tap goes through; the
        // dialog is opened here because loginClassBeanData closes it.
        loginName = data.getStringExtra("Phone");
        loginPwd = data.getStringExtra("Password");
        etLogin_name.setText(loginName);
        etLogin_pwd.setText(loginPwd);

        dialog.show();
        requestPwdLoginUrl();
    }

    //页面返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4002:
                // RESULT_OK returns phone and password and logs in at once; result code 1 returns
                // only the phone, which fills the name field.
                if (resultCode == RESULT_OK) {
                    startLogin(data);
                } else if (resultCode == 1) {
                    etLogin_name.setText(data.getStringExtra("Phone"));
                }
                break;
            case 4004:
                // A 4004 result with RESULT_OK logs in the same way as a successful registration.
                if (resultCode == RESULT_OK) {
                    startLogin(data);
                }
                break;
            default:
                break;
        }
    }
}
