/*
 * Builds a bottom dialog once in the constructor and reuses it. showDialogView displays it, the
 * share button hands the share URL to the system chooser, and both buttons dismiss it.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;

/**
 * 底部分享弹窗
 */
public class DialogShareBottom implements View.OnClickListener {

    private Activity mActivity;
    private Dialog dialog;
    private TextView tvShare_share;
    private TextView tvShare_cancel;

    public DialogShareBottom(Activity activity) {
        mActivity = activity;
        // Inflated with a null parent, because the dialog supplies the window the view lives in.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_bottom, null);
        tvShare_share = view.findViewById(R.id.tvShare_share);
        tvShare_cancel = view.findViewById(R.id.tvShare_cancel);
        tvShare_share.setOnClickListener(this);
        tvShare_cancel.setOnClickListener(this);
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The window settings come after setContentView: a transparent background, anchored to the
        // bottom, full screen width, and as tall as its content.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void showDialogView(int type, String content) {
        // Showing a dialog on an activity that is finishing can throw a window token error, so the
        // dialog is not shown in that case.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShare_share:
                // Sends CommonUrl.requestShareLoadUrl as plain text through a chooser titled "分享",
                // then closes the dialog.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, CommonUrl.requestShareLoadUrl);
                mActivity.startActivity(Intent.createChooser(intent, "分享"));
                dialog.dismiss();
                break;
            case R.id.tvShare_cancel:
                dialog.dismiss();
                break;
        }
    }
}
