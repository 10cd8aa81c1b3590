// Stand-in for the maker's base library (huibase), which is not served: a short toast.
package com.youjindi.huibase.Utils.DialogToast;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showAnimToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
