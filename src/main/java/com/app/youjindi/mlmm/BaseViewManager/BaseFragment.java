/*
 * Base fragment that inflates the subclass layout, builds the shared helpers, binds annotated
 * fields with xUtils and then hands the root view to initView. Subclasses start a network call
 * with request(code, ...) after filling requestParams or requestMap. The AsyncTaskManager built
 * here takes this fragment as its listener, and subclasses override the three empty callbacks and
 * switch on the same code. The loading dialog comes from BaseStatusBarActivity, so fragments and
 * activities share one look.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.youjindi.huibase.BaseAction.BaseAction;
import com.youjindi.huibase.BaseAsyncManager.AsyncResult;
import com.youjindi.huibase.BaseAsyncManager.AsyncTaskManager;
import com.youjindi.huibase.BaseAsyncManager.HttpException;
import com.youjindi.huibase.BaseAsyncManager.OnDataListener;
import com.youjindi.huibase.Utils.CommonPreferences;

import org.xutils.x;

import java.util.HashMap;

/**
 * Fragment基类：加载 attachLayoutId 布局并注入控件，然后调用 initView
 */
public abstract class BaseFragment extends Fragment implements OnDataListener {

    protected Context mContext;
    protected Activity mActivity;
    protected CommonPreferences commonPreferences;
    protected BaseAction action;
    protected Dialog dialog;
    protected String requestParams = "";
    protected HashMap requestMap = new HashMap();

    private AsyncTaskManager asyncTaskManager;

    public abstract int attachLayoutId();

    public abstract void initView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(attachLayoutId(), container, false);
        // The host activity is read here, so this setup needs the fragment to be attached;
        // mContext is the same object.
        mActivity = getActivity();
        mContext = mActivity;
        commonPreferences = new CommonPreferences(mContext);
        action = new BaseAction(mContext);
        asyncTaskManager = new AsyncTaskManager(this);
        dialog = BaseStatusBarActivity.createLoadingDialog(mContext);
        // Injection runs before initView, so annotated fields are already bound when the subclass
        // uses them.
        x.view().inject(this, rootView);
        initView(rootView);
        return rootView;
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        asyncTaskManager.request(requestCode, isCheckNetwork);
    }

    /**
     * The host must be a BaseStatusBarActivity, otherwise this cast throws ClassCastException.
     */
    public void showOneDialog(String message) {
        ((BaseStatusBarActivity) mActivity).showOneDialog(message);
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
    public void onDestroyView() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
