/*
 * Drives phone-number sign-up: the code button first asks the server whether the number is already
 * taken, and only when the reply status is 1 does it start a countdown on the button and request
 * an SMS code. The submit button checks the form locally and then posts the registration. Each
 * request method fills the shared requestParams field and calls request with a code (1001
 * exists-check, 1002 send code, 1003 register). doInBackground maps that code to a URL, and
 * onSuccess routes the reply to the matching parser. Results go back to the caller through
 * setResult: code 1 with the phone when the number is already registered, or RESULT_OK with phone
 * and password after a successful sign-up.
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
import com.app.youjindi.mlmm.Utils.CountDownTimer;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAction.StatusMsg;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.youjindi.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.youjindi.huibase.Utils.JsonMananger;
import com.youjindi.huibase.Utils.StatusBarUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 注册
 */

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.etRegister_phone)
    private EditText etRegister_phone;
    @ViewInject(R.id.etRegister_code)
    private EditText etRegister_code;
    @ViewInject(R.id.etRegister_pwd)
    private EditText etRegister_pwd;
    @ViewInject(R.id.etRegister_second)
    private EditText etRegister_second;
    @ViewInject(R.id.etRegister_invite)
    private EditText etRegister_invite;

    @ViewInject(R.id.ivRegister_pwd)
    private ImageView ivRegister_pwd;
    @ViewInject(R.id.ivRegister_second)
    private ImageView ivRegister_second;
    @ViewInject(R.id.ivRegister_agree)
    private ImageView ivRegister_agree;

    @ViewInject(R.id.tvRegister_code)
    private TextView tvRegister_code;
    @ViewInject(R.id.tvRegister_agree)
    private TextView tvRegister_agree;
    @ViewInject(R.id.tvRegister_submit)
    private TextView tvRegister_submit;
    /**
     * Countdown on the code button, created anew after each status-1 exists-check reply; it stays
     * null until then, which onDestroy checks.
     */
    private CountDownTimer timer;

    /**
     * Starts as the launch intent and is replaced by the agreement-page intent when that link is
     * tapped; showTishi and gotoLoginActivity attach their result extras to whichever intent it
     * holds at that moment.
     */
    private Intent intent;
    /**
     * loginPhone is set only when the code button is tapped, while the other three are read from
     * their fields on submit; all start empty.
     */
    private String loginPhone = "", phoneCode = "", loginPwd = "", invitePhone = "";
    /**
     * Each flag mirrors the icon it toggles; isAgree gates submission, and the other two track
     * whether the matching password field shows its text.
     */
    private boolean isAgree = false;
    private boolean isPwdOpen = false;
    private boolean isSecondOpen = false;
    /**
     * Assigned by sendMessageCode just before it is invoked, so it is null until the first
     * status-1 exists-check reply.
     */
    private UpdateUIValidationCode updateUIValidationCode;

    @Override
    public void initView(String leftAndTittle) {
        // The title is passed empty whatever the argument; ll_top, bg_line and iv_top_left come
        // from the base activity and are restyled here into a transparent bar with a white back
        // icon.
        super.initView("");
        StatusBarUtils.useStatusBarColor = false;
        ll_top.setBackgroundColor(Color.TRANSPARENT);
        bg_line.setVisibility(View.GONE);
        iv_top_left.setImageResource(R.drawable.back_white);

        intent = getIntent();
        // A phone handed in by the caller under "Phone" pre-fills the field; when the extra is
        // absent the field shows nothing.
        String phoneStr = intent.getStringExtra("Phone");
        etRegister_phone.setText(phoneStr);

        initViewListener();
    }

    private void initViewListener() {
        // Only these six views route to onClick; the five text fields get no listener.
        View[] views = {tvRegister_code, ivRegister_pwd, ivRegister_second, ivRegister_agree, tvRegister_agree, tvRegister_submit};
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRegister_code:
                // The number is captured before validation, so loginPhone holds whatever was typed
                // even when isTelPhoneNumber rejects it.
                loginPhone = etRegister_phone.getText().toString();
                if (!CommonUtils.isTelPhoneNumber(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号格式不正确");
                } else {
                    judgePhoneInServerDataApi();
                }
                break;
            case R.id.ivRegister_pwd:
                if (isPwdOpen) {
                    isPwdOpen = false;
                    ivRegister_pwd.setImageResource(R.drawable.pwd_close);
                    // The class stays TYPE_CLASS_TEXT and only the variation flips, between
                    // PASSWORD (masked) and VISIBLE_PASSWORD (shown).
                    etRegister_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdOpen = true;
                    ivRegister_pwd.setImageResource(R.drawable.pwd_open);
                    etRegister_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivRegister_second:
                // Same toggle for the confirmation field, with its own flag so the two fields can
                // be shown or masked independently.
                if (isSecondOpen) {
                    isSecondOpen = false;
                    ivRegister_second.setImageResource(R.drawable.pwd_close);
                    etRegister_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSecondOpen = true;
                    ivRegister_second.setImageResource(R.drawable.pwd_open);
                    etRegister_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivRegister_agree:
                if (isAgree) {
                    isAgree = false;
                    ivRegister_agree.setImageResource(R.drawable.ic_choose_01);
                } else {
                    isAgree = true;
                    ivRegister_agree.setImageResource(R.drawable.ic_choose_02);
                }
                break;
            case R.id.tvRegister_agree:
                intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "用户协议");
                startActivity(intent);
                break;
            case R.id.tvRegister_submit:
                phoneCode = etRegister_code.getText().toString();
                loginPwd = etRegister_pwd.getText().toString();
                invitePhone = etRegister_invite.getText().toString();

                // Checks run in order and only the first failure is reported; for example, an
                // empty SMS code together with mismatched passwords shows only the code prompt.
                // The first four failures are toasts and the last three are one-button dialogs.
                // The phone is compared with the number from the last code tap, so editing the
                // phone afterwards, or submitting without ever tapping the code button (loginPhone
                // still empty), blocks submission.
                if (!etRegister_phone.getText().toString().equals(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号不一致");
                } else if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showAnimErrorToast("请输入验证码");
                } else if (TextUtils.isEmpty(loginPwd)) {
                    ToastUtils.showAnimErrorToast("请设置新密码");
                } else if (!etRegister_second.getText().toString().equals(loginPwd)) {
                    ToastUtils.showAnimErrorToast("密码不一致");
                } else if (TextUtils.isEmpty(invitePhone)) {
                    showOneDialog("请输入推荐人的邀请码");
                } else if (invitePhone.equals(loginPhone)) {
                    showOneDialog("亲，推荐人不能是自己哟~");
                } else if (!isAgree) {
                    showOneDialog("请先阅读并同意用户协议~");
                } else {
                    registerSubmitUserInfo();
                }
                break;
        }
    }

    /**
     * 是否注册
     */
    public void judgePhoneInServerDataApi() {
        // The dialog opened here stays up after a status of 1. It is dismissed once the code-send
        // reply (1002) arrives, on a non-success result in judgePhoneRegisterToData, or when a
        // request fails.
        dialog.show();
        // The parameters go into the shared requestParams field, which doInBackground reads for
        // request 1001, so they must be set before request is called.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1001, true);
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneMessageCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        // The phone captured at the code tap is sent with type fixed at "2". No dialog is shown
        // here because the one opened for the exists-check is still up, and getPhoneCodeToData
        // closes it.
        map.put("type", "2");
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1002, true);
    }

    /**
     * 用户注册
     */
    public void registerSubmitUserInfo() {
        // Opens the progress dialog that registerToData or onFailure dismisses.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        map.put("password", loginPwd);
        // The server field "code" carries the invite code, while "phoneCode" carries the SMS code;
        // the confirmation password is only checked locally and is not sent.
        map.put("code", invitePhone);
        map.put("phoneCode", phoneCode);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1003, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Runs the POST for the request code, reading whatever requestParams holds at that point;
        // a code other than 1001 to 1003 sends nothing.
        switch (requestCode) {
            case 1001:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestPhoneHasExist);
                break;
            case 1002:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestSendMsgCodeInfoUrl);
                break;
            case 1003:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestRegisterInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Each reply is turned into text and passed to the parser for its request code; other
        // codes are ignored.
        switch (requestCode) {
            case 1001:
                judgePhoneRegisterToData(result.toString());
                break;
            case 1002:
                getPhoneCodeToData(result.toString());
                break;
            case 1003:
                registerToData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every failed request, whatever its code, closes the progress dialog and shows the same
        // network-error text.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 设置倒计时监听并启动倒计时
     */
    public void sendMessageCode() {
        // The listener is replaced on every call and invoked at once, so the net effect is one
        // call to upDatePhoneVerificationCodeUI.
        setOnListener(new UpdateUIValidationCode() {
            @Override
            public void setUpdateUIValidationCode() {
                upDatePhoneVerificationCodeUI();
            }
        });
        requestVerificationCode();
    }

    /**
     * 通知界面进入倒计时
     */
    private void requestVerificationCode() {
        updateUIValidationCode.setUpdateUIValidationCode();
    }

    /**
     * 进入倒计时
     */
    private void upDatePhoneVerificationCodeUI() {
        // Posting through the button queues the timer's creation on the UI thread after the
        // current work finishes. Each run builds a new timer from 60000 and 1000 and overwrites
        // the field, so the field keeps only the newest one.
        tvRegister_code.post(new Runnable() {
            @Override
            public void run() {
                timer = new CountDownTimer(mContext, tvRegister_code, 60000, 1000);
                timer.start();
            }
        });
    }

    /**
     * 定义接口
     */
    public interface UpdateUIValidationCode {
        /**
         * Single callback that sendMessageCode fills in to start the countdown.
         */
        void setUpdateUIValidationCode();
    }

    public void setOnListener(UpdateUIValidationCode myListener) {
        this.updateUIValidationCode = myListener;
    }

    @Override
    protected void onDestroy() {
        // A countdown still running when the screen closes is stopped with it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 判断注册
     */
    public void judgePhoneRegisterToData(String resultInfo) {
        // Status 1 means the number is free: the countdown starts first, then request 1002 goes
        // out, and the progress dialog stays up for getPhoneCodeToData to close. Any other status
        // closes the dialog and offers to go to login instead, while an empty or unparsable reply
        // only shows a failure toast.
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMsg statusMsg = JsonMananger.jsonToBean(resultInfo, StatusMsg.class);
                if (statusMsg != null) {
                    if (statusMsg.getStatus() == 1) {
                        sendMessageCode();
                        sendPhoneMessageCode();
                    } else {
                        dialog.dismiss();
                        showTishi();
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

    /**
     * 验证码返回信息
     */
    public void getPhoneCodeToData(String resultInfo) {
        // The dialog is closed before parsing so it goes away whatever the reply. The server's msg
        // is shown on success and on failure, and a countdown already running is left as it is.
        dialog.dismiss();
        try {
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
     * 注册返回信息
     */
    public void registerToData(String resultInfo) {
        // Only status 1 leads to the success dialog and from there back to the caller; any other
        // status shows the server's msg and leaves the form filled in.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMsg statusMsg = JsonMananger.jsonToBean(resultInfo, StatusMsg.class);
                if (statusMsg != null) {
                    if (statusMsg.getStatus() == 1) {
                        showRegisterSuccessDialog(statusMsg.getMsg());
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
     * 弹出提示
     */
    private void showTishi() {
        // Choosing login returns result code 1 with the entered phone under "Phone" and closes
        // this screen. Cancel only closes the dialog and keeps the form open.
        SelfTwoButtonDialog selfTwoButtonDialog = new SelfTwoButtonDialog(this);
        selfTwoButtonDialog.setMessage("手机号已注册，是否直接登录");
        selfTwoButtonDialog.setYesOnclickListener("登录", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfTwoButtonDialog.dismiss();
                setResult(1, intent.putExtra("Phone", loginPhone));
                finish();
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

    /**
     * 注册成功
     */
    private void showRegisterSuccessDialog(String message) {
        SelfOneButtonDialog selfOneButtonDialog = new SelfOneButtonDialog(this);
        // Back presses and outside taps cannot close this dialog, so the only way out is the
        // button, which returns the credentials to the caller.
        selfOneButtonDialog.setCancelable(false);
        selfOneButtonDialog.setMessage(message);
        selfOneButtonDialog.setYesOnclickListener("确定", new SelfOneButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfOneButtonDialog.dismiss();
                gotoLoginActivity();
            }
        });
        selfOneButtonDialog.show();
    }

    /**
     * 跳转登录
     */
    private void gotoLoginActivity() {
        // The caller receives RESULT_OK with the phone and the plain password just registered,
        // added to whichever intent the field holds.
        intent.putExtra("Phone", loginPhone);
        intent.putExtra("Password", loginPwd);
        setResult(RESULT_OK, intent);
        finish();
    }

}
