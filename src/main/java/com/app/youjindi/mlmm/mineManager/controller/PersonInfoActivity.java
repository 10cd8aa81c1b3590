/*
 * Lets the user edit nickname, sex, age and height. initView fills the form from saved
 * preferences, and the save button validates the input and posts it as request 1013. Only a server
 * status of 1 writes the new values back to preferences and closes the screen. The four string
 * fields carry the values read at click time to the response handler, so what is saved locally is
 * exactly what was sent.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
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
 * 个人信息
 */
@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.etPerson_name)
    private EditText etPerson_name;
    @ViewInject(R.id.rbPerson_man)
    private RadioButton rbPerson_man;
    @ViewInject(R.id.rbPerson_woman)
    private RadioButton rbPerson_woman;
    @ViewInject(R.id.etPerson_age)
    private EditText etPerson_age;
    @ViewInject(R.id.etPerson_height)
    private EditText etPerson_height;
    @ViewInject(R.id.tvPerson_save)
    private TextView tvPerson_save;

    private String nickName = "", userSex = "", userAge = "", userHeight = "";

    @Override
    public void initView(String tittle) {
        super.initView("个人信息");
        etPerson_name.setText(commonPreferences.getUserNickName());
        // A saved sex of "1" checks the man button and "2" checks the woman button. Any other
        // value leaves both unchecked.
        rbPerson_man.setChecked(commonPreferences.getUserSex().equals("1"));
        rbPerson_woman.setChecked(commonPreferences.getUserSex().equals("2"));
        etPerson_age.setText(commonPreferences.getUserAge());
        etPerson_height.setText(commonPreferences.getUserHeight());
        tvPerson_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPerson_save:
                nickName = etPerson_name.getText().toString().trim();
                // Sex becomes "1" for man, "2" for woman, and "" when neither button is checked,
                // which the check below rejects.
                userSex = rbPerson_man.isChecked() ? "1" : rbPerson_woman.isChecked() ? "2" : "";
                userAge = etPerson_age.getText().toString().trim();
                userHeight = etPerson_height.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty name, sex, age and
                // height, then the number formats. So an empty height is reported before a
                // non-numeric age.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showAnimErrorToast("请输入昵称");
                } else if (TextUtils.isEmpty(userSex)) {
                    ToastUtils.showAnimErrorToast("请选择性别");
                } else if (TextUtils.isEmpty(userAge)) {
                    ToastUtils.showAnimErrorToast("请输入年龄");
                } else if (TextUtils.isEmpty(userHeight)) {
                    ToastUtils.showAnimErrorToast("请输入身高");
                } else if (!isNumber(userAge, true)) {
                    ToastUtils.showAnimErrorToast("年龄须为整数");
                } else if (!isNumber(userHeight, false)) {
                    ToastUtils.showAnimErrorToast("身高须为数字");
                } else {
                    editUserInformation();
                }
                break;
        }
    }

    /**
     * Returns whether value parses as an int (when isInt is true) or as a double. The parse is
     * only a format test and the number is discarded, so there is no range check and a leading
     * sign such as "-3" passes.
     */
    private boolean isNumber(String value, boolean isInt) {
        try {
            if (isInt) {
                Integer.parseInt(value);
            } else {
                Double.parseDouble(value);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 编辑用户信息
     */
    public void editUserInformation() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from preferences, not from the form.
        map.put("id", commonPreferences.getUserId());
        map.put("nickname", nickName);
        map.put("sex", userSex);
        map.put("age", userAge);
        map.put("height", userHeight);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        // Request code 1013 ties this call to the URL chosen in doInBackground and the handler
        // picked in onSuccess.
        request(1013, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1013:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestEditUserInformationUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1013:
                editUserToData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The progress dialog shown in editUserInformation is dismissed on both the failure path
        // and the success path.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void editUserToData(String resultInfo) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                StatusMsg statusMsg = JsonMananger.jsonToBean(resultInfo, StatusMsg.class);
                if (statusMsg != null) {
                    // Preferences change only when the server reports status 1. Any other status
                    // shows the server message and keeps the screen open for another try.
                    if (statusMsg.getStatus() == 1) {
                        commonPreferences.saveUserNickName(nickName);
                        commonPreferences.saveUserSex(userSex);
                        commonPreferences.saveUserAge(userAge);
                        commonPreferences.saveUserHeight(userHeight);
                        ToastUtils.showAnimSuccessToast(statusMsg.getMsg());
                        finish();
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
}
