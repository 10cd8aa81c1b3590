/*
 * Builds the settings screen. It shows the current cache size and opens the privacy policy, user
 * agreement, password change and about screens. It also clears the cache and handles logout and
 * account deletion. Logout and deletion share one confirmation dialog whose text, yes label and
 * action are chosen by messageConfirm when the dialog is shown or clicked. Deletion posts the user
 * id as request 1011, and a reply with status 1 leads to the same doExit path as logout. That path
 * clears the stored login, opens LoginActivity and finishes this screen and MainActivity.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.youjindi.huibase.BaseAction.RequestParamsModel;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseViewManager.AppManager;
import com.youjindi.huibase.Utils.CleanDataUtils;
import com.youjindi.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.youjindi.huibase.Utils.DialogToast.T;
import com.youjindi.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置中心
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.tvSet_clear)
    private TextView tvSet_clear;
    @ViewInject(R.id.tvSet_phone)
    private TextView tvSet_phone;
    @ViewInject(R.id.tvSet_exit)
    private TextView tvSet_exit;

    @ViewInject(R.id.llSet_yinsi)
    private LinearLayout llSet_yinsi;
    @ViewInject(R.id.llSet_agreement)
    private LinearLayout llSet_agreement;
    @ViewInject(R.id.llSet_pwd)
    private LinearLayout llSet_pwd;
    @ViewInject(R.id.llSet_phone)
    private LinearLayout llSet_phone;
    @ViewInject(R.id.llSet_about)
    private LinearLayout llSet_about;
    @ViewInject(R.id.llSet_clear)
    private LinearLayout llSet_clear;
    @ViewInject(R.id.llSet_delete)
    private LinearLayout llSet_delete;

    /**
     * Holds "注销" for account deletion or "退出" for logout. It must be set before showExitDialog,
     * which reads it for the message, the yes-button label and the branch taken on yes.
     */
    private String messageConfirm = "";

    @Override
    public void initView(String tittle) {
        super.initView("设置");

        getInformation();
        initViewListener();
    }

    private void getInformation() {
        try {
            // Any exception from measuring the cache is printed, and the label keeps its layout
            // text.
            String cacheSize = CleanDataUtils.getTotalCacheSize(MlmmApp.getInstance());
            tvSet_clear.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewListener() {
        View[] views = {llSet_yinsi, llSet_agreement, llSet_pwd, llSet_phone, llSet_about, llSet_clear, llSet_delete, tvSet_exit};
        for (int i = 0, length = views.length; i < length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks act only when MlmmApp.isCanClick() returns true; otherwise the tap is ignored.
        if (MlmmApp.isCanClick()) {

            switch (view.getId()) {
                case R.id.llSet_yinsi:
                    // Both web pages open the same WebContentActivity and differ only in the
                    // "Tittle" extra.
                    Intent serverPolicy = new Intent(mContext, WebContentActivity.class);
                    serverPolicy.putExtra("Tittle", "隐私政策");
                    startActivity(serverPolicy);
                    break;
                case R.id.llSet_agreement:
                    Intent serverProtocol = new Intent(mContext, WebContentActivity.class);
                    serverProtocol.putExtra("Tittle", "用户协议");
                    startActivity(serverProtocol);
                    break;
                case R.id.llSet_pwd:
                    startActivity(new Intent(mContext, PwdEditActivity.class));
                    break;
                case R.id.llSet_about:
                    startActivity(new Intent(mContext, AboutUsActivity.class));
                    break;
                case R.id.llSet_clear:
                    // The size is read again after clearing so the label shows what remains.
                    CleanDataUtils.clearAllCache(mContext);
                    String cacheSize = CleanDataUtils.getTotalCacheSize(mContext);
                    tvSet_clear.setText(cacheSize);
                    break;
                case R.id.llSet_delete:
                    messageConfirm = "注销";
                    showExitDialog();
                    break;
                case R.id.tvSet_exit:
                    messageConfirm = "退出";
                    showExitDialog();
                    break;
            }
        }
    }

    /**
     * 退出登录弹窗
     */
    public SelfTwoButtonDialog exitDialog;

    public void showExitDialog() {
        String messageStr = "确定要注销当前的登录账号吗？";
        // Any value other than "注销" gets the logout wording.
        if (!messageConfirm.equals("注销")) {
            messageStr = "确定要退出当前的登录账号吗？";
        }
        // The dialog is built once and reused, and its yes listener reads messageConfirm at click
        // time. So after tapping delete and then exit, the reused dialog gets the logout text
        // through the setters below, and yes runs doExit.
        if (exitDialog == null) {
            exitDialog = new SelfTwoButtonDialog(this);
            exitDialog.setMessage(messageStr);
            exitDialog.setYesOnclickListener(messageConfirm, new SelfTwoButtonDialog.onYesOnclickListener() {
                public void onYesClick() {
                    exitDialog.dismiss();
                    if (messageConfirm.equals("注销")) {
                        requestDeleteUserDataApi();// 删除用户
                    } else {
                        doExit();
                    }
                }
            });
            exitDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                public void onNoClick() {
                    exitDialog.dismiss();
                }
            });
        } else {
            exitDialog.setMessageStr(messageStr);
            exitDialog.setMessageYesStr(messageConfirm);
        }
        exitDialog.show();
    }

    /**
     * Order: clear the saved login, start LoginActivity, then finish this activity and the
     * MainActivity tracked by AppManager.
     */
    private void doExit() {
        commonPreferences.userLogoutApp();

        Intent mIntent = new Intent(mContext, LoginActivity.class);
        startActivity(mIntent);
        finish();
        AppManager.getAppManager().finishActivity(MainActivity.class);
    }


    /*************************************注销账号************************************************/
    /**
     * 注销账号接口
     */
    private void requestDeleteUserDataApi() {
        // The progress dialog is dismissed in statusMessageJsonToModel once the response is
        // parsed, or in onFailure when the request fails.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The account is identified only by the stored user id, sent as "id".
        map.put("id", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(1011, true);
    }

    /**
     * 注销账号异步线程使用
     */
    @Override
    public void doInBackground(int requestCode, AsyncResult mResult) throws HttpException {
        switch (requestCode) {
            case 1011:
                action.requestPostHttpData(mResult, requestParams, CommonUrl.requestUserDeleteUrl);
                break;
        }
    }

    /**
     * 注销账号请求接口成功
     */
    @Override
    public void onSuccess(int requestCode, Object resultInfo) {
        switch (requestCode) {
            case 1011:
                statusMessageJsonToModel(resultInfo.toString());
                break;
        }
    }

    /**
     * 注销账号请求接口失败
     */
    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
        // The only request here is 1011, so every failure dismisses the progress dialog and shows
        // the network error.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void statusMessageJsonToModel(String resultInfo) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMessageModel model = JsonMananger.jsonToBean(resultInfo, StatusMessageModel.class);
                if (model != null) {
                    // Only status 1 signs the user out locally; any other status shows the server
                    // message and keeps the session.
                    if (model.getStatus() == 1) {
                        T.showAnimToast(this, model.getMsg());
                        doExit();
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMsg());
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
