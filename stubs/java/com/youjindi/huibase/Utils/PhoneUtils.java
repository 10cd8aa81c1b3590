// Stand-in for the maker's base library (huibase), which is not served: places a phone call.
package com.youjindi.huibase.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {
    public static void makePhoneCall(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
