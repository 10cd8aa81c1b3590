/*
 * Static helpers for the login-status service and for device location. The start and cancel
 * methods build the same Intent, with the same component and action and request code 0. The
 * PendingIntent that the cancel method gets therefore matches the one the alarm holds, and
 * cancelling it stops the repeating checks. The other helpers check whether a service class is
 * running, report whether GPS or network location is on, and send a broadcast to a settings
 * component.
 */
package com.app.youjindi.mlmm.Utils.Service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import java.util.List;

public class ServiceUtil {
    /**
     * This action only identifies the Intent, and it must be the same in both the start and cancel
     * methods for the alarm's PendingIntent to be found.
     */
    private static final String NameLoginService = "com.app.youjindi.mlmm.Utils.Service.RequestLoginStatuService";

    /** 开启登录服务 */
    public static void startLoginService(Context context) {
        Intent intent = new Intent(context, RequestLoginStatusService.class);
        intent.setAction(NameLoginService);
        PendingIntent pendingIntent = null;
        try {
            pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        } catch (Exception e) {
        }

        //立即启动,后面每隔1秒启动一次登录状态服务
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm first fires now and then repeats about every 1000 ms, and each delivery starts
        // the service for one check. Because the repeat is inexact, the system may shift or batch
        // deliveries, so the real gap can be longer.
        mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, pendingIntent);
    }

    /** 取消登录服务 */
    public static void cancelLoginService(Context context) {
        Intent intent = new Intent(context, RequestLoginStatusService.class);
        intent.setAction(NameLoginService);
        // PendingIntent matching compares the Intent and the request code, not the flags, so this
        // resolves to the PendingIntent the start method registered.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //删除定时器（停止登录状态检查）
        alarm.cancel(pendingIntent);
    }

    /**
     * 判断service服务是否开启
     *
     * @param mContext
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are returned, so a service outside that list reads as not
        // running.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            // The comparison needs the fully qualified class name, because getClassName returns
            // the full name.
            if (runningService.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断定位是否开启
     *
     * @param context 上下文
     * @return true 表示开启
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts as location on.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 强制帮用户打开GPS
     *
     * @param context 上下文
     */
    public static final void openGPS(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            // A cancelled PendingIntent is only logged, so the caller is never told whether the
            // broadcast went out.
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
