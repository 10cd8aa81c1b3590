/*
 * Lets a logged-in user change the password by entering an SMS code sent to the stored login
 * phone, a new password and its confirmation. A tap on the code button starts a 60-second
 * countdown on that button and posts a code request. A tap on submit checks the three fields and
 * posts the change request. Both requests go through the base activity's request call, which
 * routes back into doInBackground and onSuccess by the request codes 1002 and 1009, so the codes
 * used by the senders and by the two switches must agree. A successful change closes the screen.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.CountDownTimer;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAction.StatusMsg;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 更改密码
 */
@ContentView(R.layout.activity_pwd_edit)
public class PwdEditActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.etPwdE_code)
    private EditText etPwdE_code;
    @ViewInject(R.id.etPwdE_pwd)
    private EditText etPwdE_pwd;
    @ViewInject(R.id.etPwdE_second)
    private EditText etPwdE_second;

    @ViewInject(R.id.ivPwdE_pwd)
    private ImageView ivPwdE_pwd;
    @ViewInject(R.id.ivPwdE_second)
    private ImageView ivPwdE_second;

    @ViewInject(R.id.tvPwdE_code)
    private TextView tvPwdE_code;
    @ViewInject(R.id.tvPwdE_phone)
    private TextView tvPwdE_phone;
    @ViewInject(R.id.tvPwdE_submit)
    private TextView tvPwdE_submit;


    /**
     * loginPhone is read once in initView and sent as "phone" in both requests; phoneCode and
     * loginPwd are captured on submit before editPasswordInfo reads them.
     */
    private String loginPhone = "";
    private String phoneCode = "";
    private String loginPwd = "";

    /**
     * True while the matching field shows its text; each eye icon flips its own flag, icon and
     * input type independently of the other.
     */
    private boolean isPwdOpen = false;
    private boolean isSecondOpen = false;

    @Override
    public void initView(String tittle) {
        super.initView("修改密码");
        loginPhone = commonPreferences.getUserLoginName();
        // Keeps the first three characters and those at indexes 7 to 10, so "12345678901" shows as
        // "123****8901"; the login name must have at least 11 characters or substring throws.
        tvPwdE_phone.setText(loginPhone.substring(0, 3).concat("****").concat(loginPhone.substring(7, 11)));

        initViewListener();
    }

    private void initViewListener() {
        View[] views = {tvPwdE_code, ivPwdE_pwd, ivPwdE_second, tvPwdE_submit};
        for (int i = 0, length = views.length; i < length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPwdE_pwd:
                if (isPwdOpen) {//本来是密码可见的,需要关闭
                    isPwdOpen = false;
                    ivPwdE_pwd.setImageResource(R.drawable.pwd_close);
                    etPwdE_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {//本来是密码不可见的,需要打开
                    isPwdOpen = true;
                    ivPwdE_pwd.setImageResource(R.drawable.pwd_open);
                    // Showing the password swaps in the visible variation of TYPE_CLASS_TEXT. Hiding
                    // it restores the password variation so characters are masked again.
                    etPwdE_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivPwdE_second:
                if (isSecondOpen) {//本来是密码可见的,需要关闭
                    isSecondOpen = false;
                    ivPwdE_second.setImageResource(R.drawable.pwd_close);
                    etPwdE_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {//本来是密码不可见的,需要打开
                    isSecondOpen = true;
                    ivPwdE_second.setImageResource(R.drawable.pwd_open);
                    etPwdE_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            // The countdown is started before the request is sent and runs whatever the server
            // answers.
            case R.id.tvPwdE_code:
                sendMessageCode();
                sendPhoneMessageCode();
                break;
            case R.id.tvPwdE_submit:
                // Checks run in order and only the first failure is shown. The confirmation is not
                // checked for emptiness on its own, but an empty one differs from a non-empty
                // password and gets the mismatch toast. Example: code "1234", password "abc" and
                // confirmation "abd" give "密码不一致".
                phoneCode = etPwdE_code.getText().toString();
                loginPwd = etPwdE_pwd.getText().toString();
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showAnimErrorToast("请输入验证码");
                } else if (TextUtils.isEmpty(loginPwd)) {
                    ToastUtils.showAnimErrorToast("请设置新密码");
                } else if (!etPwdE_second.getText().toString().equals(loginPwd)) {
                    ToastUtils.showAnimErrorToast("密码不一致");
                } else {
                    editPasswordInfo();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void sendPhoneMessageCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        map.put("type", "4");
        // The map is serialized into the shared requestParams field, which doInBackground reads
        // for the request code passed to request.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1002, true);
    }

    /**
     * 修改密码
     */
    public void editPasswordInfo() {
        // The progress dialog is dismissed in editPwdBeanToData once the response is parsed, or in
        // onFailure when the request fails.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        map.put("password", loginPwd);
        map.put("phoneCode", phoneCode);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1009, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult mResult) throws HttpException {
        // Each request code posts requestParams to its own URL; a code not listed here sends
        // nothing.
        switch (requestCode) {
            case 1002:
                action.requestPostHttpData(mResult, requestParams, CommonUrl.requestSendMsgCodeInfoUrl);
                break;
            case 1009:
                action.requestPostHttpData(mResult, requestParams, CommonUrl.requestEditPasswordUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultInfo) {
        switch (requestCode) {
            case 1002:
                getPhoneCodeToData(resultInfo.toString());
                break;
            case 1009:
                editPwdBeanToData(resultInfo.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
        // Both request codes share this handler: it dismisses the progress dialog and shows the
        // generic network error.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**************************************自定义获取验证码模块*******************************************/
    /**
     * 验证码按钮倒计时
     */
    private CountDownTimer timer;
    /**
     * Set by setOnListener; requestVerificationCode calls it without a null check, so a listener
     * must be registered first, as sendMessageCode does.
     */
    private UpdateUIValidationCode updateUIValidationCode;

    public interface UpdateUIValidationCode {
        void setUpdateUIValidationCode();
    }

    /**
     * 发送验证码
     */
    public void sendMessageCode() {
        // Registers a listener and fires it at once, so each tap replaces the previous listener
        // and starts a fresh countdown.
        setOnListener(new UpdateUIValidationCode() {
            @Override
            public void setUpdateUIValidationCode() {
                upDatePhoneVerificationCodeUI();
            }
        });
        requestVerificationCode();
    }

    /**
     * 通知回调，启动倒计时
     */
    private void requestVerificationCode() {
        updateUIValidationCode.setUpdateUIValidationCode();
    }

    /**
     * 使验证码按钮进入倒计时
     */
    private void upDatePhoneVerificationCodeUI() {
        // post queues the timer creation on the button's message queue, so it runs on the UI
        // thread after the current click has been handled.
        tvPwdE_code.post(new Runnable() {
            @Override
            public void run() {
                // 60000 ms in total with a 1000 ms step gives 60 ticks; the field keeps only the
                // newest timer, and that is the one onDestroy cancels.
                timer = new CountDownTimer(mContext, tvPwdE_code, 60000L, 1000L);
                timer.start();
            }
        });
    }

    public void setOnListener(UpdateUIValidationCode myListener) {
        updateUIValidationCode = myListener;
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
     * 将发送验证码数据转换为实体Model类
     *
     * @param resultInfo 服务器返回JSON字符串数据
     */
    public void getPhoneCodeToData(String resultInfo) {
        // Status 1 shows the server message as a success, and any other status shows it as an
        // error. An empty body or a null parse result shows the request-failed text, and an
        // HttpException from parsing shows the unusual-response text.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMsg baseBean = JsonMananger.jsonToBean(resultInfo, StatusMsg.class);
                if (baseBean != null) {
                    if (baseBean.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(baseBean.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(baseBean.getMsg());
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
     * 将修改密码数据转换为实体Model类
     *
     * @param resultInfo 服务器返回JSON字符串数据
     */
    public void editPwdBeanToData(String resultInfo) {
        // Decodes the reply the same way as getPhoneCodeToData, except that status 1 also finishes
        // the activity.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMsg baseBean = JsonMananger.jsonToBean(resultInfo, StatusMsg.class);
                if (baseBean != null) {
                    if (baseBean.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(baseBean.getMsg());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(baseBean.getMsg());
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

}
