/*
 * Launch screen that first makes sure the privacy notice has been answered, then runs a countdown
 * on the skip text, and finally opens the main screen or the login screen. check decides between
 * the privacy dialog and the countdown. Both dialog buttons store the answer and continue to the
 * countdown, so a refusal only makes the dialog appear again on a later launch. The skip tap and
 * the countdown's finish callback share isPassed, so the first of them triggers navigation and the
 * other does nothing.
 */
package com.app.youjindi.mlmm.loginManager.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.CountDown3s;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseStatusBarActivity {
    /**
     * Message code that makes mHandler run checkUserState; onDestroy removes any such message
     * still queued.
     */
    private static final int GO_HOME = 1000;

    @ViewInject(R.id.tvSplash_pass)
    private TextView tvSplash_pass;
    private CountDown3s timer3s;

    /**
     * Guards navigation so that init runs once even when both the skip tap and the countdown end
     * arrive.
     */
    private boolean isPassed = false;

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    checkUserState();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView(String leftAndTittle) {
        super.initView("");
        check();

        tvSplash_pass.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!isPassed) {
                    isPassed = true;
                    init();
                }
            }
        });
    }

    public void startToCountDown() {
        // The skip text is made visible and the countdown is built in a posted runnable, which
        // defers it until the current UI work on that view's thread finishes.
        if (isFirst()) {
            init();
        } else {
            tvSplash_pass.setVisibility(View.VISIBLE);
            tvSplash_pass.post(new Runnable() {
                @Override
                public void run() {
                    timer3s = new CountDown3s(mContext, tvSplash_pass);
                    timer3s.start();

                    timer3s.setOnCountDownFinishListener(new CountDown3s.OnCountDownFinishListener() {
                        @Override
                        public void setOnFinishListener() {
                            if (!isPassed) {
                                isPassed = true;
                                init();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 检查是否同意隐私协议
     */
    private void check() {
        // A stored agreement skips the dialog; false, which includes a refusal stored on an
        // earlier launch, shows it again.
        if (!commonPreferences.getIsAgreement()) {
            showPrivacy();
        } else {
            startToCountDown();
        }
    }

    /**
     * 隐私协议提示
     */
    private void showPrivacy() {
        AlertDialog dialogPrivacy = new AlertDialog.Builder(this).create();
        dialogPrivacy.show();
        // Made non-cancelable so back presses and outside taps cannot close it, which means one of
        // the two buttons must be chosen.
        dialogPrivacy.setCancelable(false);

        Window window = dialogPrivacy.getWindow();
        // Content, size, links and buttons are set up only when the dialog has a window; without
        // one the countdown is never started.
        if (window != null) {
            window.setContentView(R.layout.dialog_privacy);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.MyDialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND alone, and
            // dimAmount 0.5 darkens the screen behind by half.
            attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);

            TextView privacyContent = window.findViewById(R.id.tvPrivacy_content);
            String message = getResources().getString(R.string.privacy_tips);
            String key1 = getResources().getString(R.string.privacy_tips_key1);
            String key2 = getResources().getString(R.string.privacy_tips_key2);
            // Both key strings must occur in message: indexOf returns -1 for a missing key, and
            // setSpan then throws for the negative start. Each span covers index up to index plus
            // length; for example, a 6-character key found at 20 styles characters 20 to 25.
            // EXCLUSIVE_INCLUSIVE makes text inserted at a span's end join it.
            int index1 = message.indexOf(key1);
            int index2 = message.indexOf(key2);

            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  //颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  //颜色
            // Only the second key gets the 14 dip size, since the true flag selects dip units; the
            // first keeps the view's text size.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  //字体大小
            // A tapped link opens WebContentActivity titled for its page, but only when
            // MlmmApp.isCanClick returns true. The overridden updateDrawState drops the underline
            // and, because it does not call super, also skips the default link colour, so the red
            // from the colour span stays.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (MlmmApp.isCanClick()) {
                        Intent intent = new Intent(mContext, WebContentActivity.class);
                        intent.putExtra("Tittle", "隐私政策");
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (MlmmApp.isCanClick()) {
                        Intent intent = new Intent(mContext, WebContentActivity.class);
                        intent.putExtra("Tittle", "用户协议");
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // A transparent highlight colour removes the tap highlight on the clickable ranges.
            privacyContent.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
            // would not respond.
            privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
            privacyContent.setText(spannableString);

            window.findViewById(R.id.tvPrivacy_agree).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Agree and cancel both dismiss and continue to the countdown; they differ
                    // only in the stored flag, which check reads on the next launch.
                    dialogPrivacy.dismiss();
                    commonPreferences.setIsAgreement(true);
                    startToCountDown();
                }
            });
            window.findViewById(R.id.tvPrivacy_cancel).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialogPrivacy.dismiss();
                    commonPreferences.setIsAgreement(false);
                    startToCountDown();
                }
            });
        }
    }

    private void init() {
        if (isFirst()) {
            goGuide(); //第一次启动跳转引导页
        } else {
            checkUserState();//正常跳转
        }
    }

    //读取首次启动标记，引导页已停用，始终返回false
    private boolean isFirst() {
        commonPreferences.getFistLoginTag();
        return false;
    }

    //校验用户状态并跳转
    private void checkUserState() {
        Intent intent;
        // The main screen needs both a true login flag and a non-empty stored user id; if either
        // is missing, the user goes to login. finish removes the splash from the back stack so
        // back does not return here.
        if (commonPreferences.getIsLoginTag() && !TextUtils.isEmpty(commonPreferences.getUserId())) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    //启动引导页
    private void goGuide() {
        // Clears the first-launch flag, then leaves for the login screen and finishes the splash.
        commonPreferences.setFirstLogin(false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown and clearing queued messages stops their callbacks from running
        // against a destroyed activity; passing null removes every pending message and runnable.
        super.onDestroy();
        if (timer3s != null) {
            timer3s.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
