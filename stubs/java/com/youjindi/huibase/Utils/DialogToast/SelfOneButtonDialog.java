// Stand-in for the maker's base library (huibase), which is not served: a message dialog with one
// button, its views built in code (dark text on white).
package com.youjindi.huibase.Utils.DialogToast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SelfOneButtonDialog extends Dialog {
    protected final LinearLayout buttons;
    protected final TextView message;
    protected final Button yes;
    private onYesOnclickListener yesListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public SelfOneButtonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(280 * dp);
        root.setPadding(20 * dp, 20 * dp, 20 * dp, 12 * dp);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, 16 * dp);
        root.addView(message);
        buttons = new LinearLayout(context);
        root.addView(buttons);
        yes = newButton(context, "确定");
        buttons.addView(yes);
        yes.setOnClickListener(v -> {
            if (yesListener != null) yesListener.onYesClick();
        });
        setContentView(root);
    }

    protected Button newButton(Context context, String label) {
        Button button = new Button(context);
        button.setText(label);
        button.setTextColor(Color.BLACK);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setYesOnclickListener(String label, onYesOnclickListener listener) {
        if (label != null) yes.setText(label);
        yesListener = listener;
    }
}
