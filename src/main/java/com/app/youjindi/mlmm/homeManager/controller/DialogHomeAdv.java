/*
 * Home ad dialog. The constructor inflates the layout and builds a titleless, transparent dialog
 * once, and showAdvDialog loads a server image and shows it. Clicks either just close the dialog
 * or close it and notify the listener.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;
import com.bumptech.glide.Glide;
import com.youjindi.huibase.BaseViewManager.BaseHuiApp;

/**
 * 广告弹窗
 */
public class DialogHomeAdv implements View.OnClickListener {

    private Activity mActivity;
    private Dialog dialog;
    private ImageView ivAdv_image;
    private TextView tvAdv_close;
    private HomeAdvOnClickListener homeAdvOnClickListener;

    public DialogHomeAdv(Activity activity) {
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_home_adv, null);
        ivAdv_image = view.findViewById(R.id.ivAdv_image);
        tvAdv_close = view.findViewById(R.id.tvAdv_close);
        ivAdv_image.setOnClickListener(this);
        tvAdv_close.setOnClickListener(this);
        dialog = new Dialog(activity, R.style.MyDialog);
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void showAdvDialog(String imgPath) {
        // The image path is appended to the server prefix; the dialog is not shown once the
        // activity is finishing, since showing into a finishing window can fail.
        Glide.with(mActivity).load(BaseHuiApp.APP_SERVER_SUO_URL + imgPath).into(ivAdv_image);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdv_image:
                dialog.dismiss();
                // Dismissed first, then the optional listener runs; with none set, a tap on the
                // image only closes the dialog.
                if (homeAdvOnClickListener != null) {
                    homeAdvOnClickListener.advImageClick();
                }
                break;
            case R.id.tvAdv_close:
                dialog.dismiss();
                break;
        }
    }

    public void setHomeAdvOnClickListener(HomeAdvOnClickListener listener) {
        homeAdvOnClickListener = listener;
    }

    public interface HomeAdvOnClickListener {
        void advImageClick();
    }
}
