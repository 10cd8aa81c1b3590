/*
 * Base activity for the app's pages. onCreate sets the layout through xUtils injection, builds the
 * preferences, action, async manager and loading dialog, registers the activity with AppManager,
 * finds the shared top bar and calls initView. Subclasses override initView to pass their title,
 * then start network calls with request(code, ...). The async manager takes this activity as its
 * listener, and subclasses override the three callbacks and switch on the code. onDestroy undoes
 * the registration and closes the dialog.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.youjindi.mlmm.R;
import com.youjindi.huibase.BaseAction.BaseAction;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.AsyncTaskManager;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseAsyncManager.OnDataListener;
import com.youjindi.huibase.BaseViewManager.AppManager;
import com.youjindi.huibase.Utils.CommonPreferences;
import com.youjindi.huibase.Utils.DialogToast.SelfOneButtonDialog;

import org.xutils.x;

import java.util.HashMap;

/**
 * 页面基类：注入布局，顶部标题栏，加载框和异步请求
 */
public class BaseStatusBarActivity extends AppCompatActivity implements OnDataListener {

    protected Context mContext;
    protected CommonPreferences commonPreferences;
    protected BaseAction action;
    protected Dialog dialog;
    protected String requestParams = "";
    protected HashMap requestMap = new HashMap();

    protected LinearLayout ll_top;
    protected View bg_line;
    protected LinearLayout ll_top_left;
    protected ImageView iv_top_left;
    protected TextView tv_top_title;

    private AsyncTaskManager asyncTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        commonPreferences = new CommonPreferences(this);
        action = new BaseAction(this);
        asyncTaskManager = new AsyncTaskManager(this);
        dialog = createLoadingDialog(this);
        AppManager.getAppManager().addActivity(this);
        // Injection applies the @ContentView layout, so it must come before the findViewById calls
        // below, or they would all return null.
        x.view().inject(this);

        // Layouts without a top bar leave these fields null, which initView checks.
        ll_top = findViewById(R.id.ll_top);
        bg_line = findViewById(R.id.bg_line);
        ll_top_left = findViewById(R.id.ll_top_left);
        iv_top_left = findViewById(R.id.iv_top_left);
        tv_top_title = findViewById(R.id.tv_top_title);
        // Called last, so an overriding initView sees every field above; subclasses ignore the
        // empty title and pass their own to super.
        initView("");
    }

    public void initView(String title) {
        if (tv_top_title != null) {
            tv_top_title.setText(title);
        }
        if (ll_top_left != null) {
            ll_top_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Static so BaseFragment can build the same dialog; it shows only a spinner on a transparent
     * window, and touches outside do not close it.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog loading = new Dialog(context);
        loading.setContentView(new ProgressBar(context));
        loading.setCanceledOnTouchOutside(false);
        if (loading.getWindow() != null) {
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return loading;
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        asyncTaskManager.request(requestCode, isCheckNetwork);
    }

    public void showOneDialog(String message) {
        // A new one-button dialog is made on each call, and its single button only dismisses it.
        final SelfOneButtonDialog oneDialog = new SelfOneButtonDialog(this);
        oneDialog.setMessage(message);
        oneDialog.setYesOnclickListener("确定", new SelfOneButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                oneDialog.dismiss();
            }
        });
        oneDialog.show();
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so its window is not left attached; the
        // AppManager entry is removed in the same step.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
