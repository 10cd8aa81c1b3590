// Stand-in for the maker's base library (huibase), which is not served: a message dialog with a
// no and a yes button, its views built in code (dark text on white).
package com.youjindi.huibase.Utils.DialogToast;

import android.content.Context;
import android.widget.Button;

public class SelfTwoButtonDialog extends SelfOneButtonDialog {
    private final Button no;
    private onNoOnclickListener noListener;

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public SelfTwoButtonDialog(Context context) {
        super(context);
        no = newButton(context, "取消");
        buttons.addView(no, 0);
        no.setOnClickListener(v -> {
            if (noListener != null) noListener.onNoClick();
        });
    }

    public void setNoOnclickListener(String label, onNoOnclickListener listener) {
        if (label != null) no.setText(label);
        noListener = listener;
    }

    public void setMessageStr(String text) {
        message.setText(text);
    }

    public void setMessageYesStr(String label) {
        yes.setText(label);
    }
}
