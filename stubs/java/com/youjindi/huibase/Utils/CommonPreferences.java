// Stand-in for the maker's base library (huibase), which is not served: the app's saved settings
// and login data, on SharedPreferences "mlmm_prefs".
package com.youjindi.huibase.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CommonPreferences {
    /** Removed by userLogoutApp; the login name, agreement, device id, other-device flag and settings stay. */
    private static final String[] USER_KEYS = {"isLogin", "userId", "nickName", "headUrl", "userType", "code",
            "butlerId", "shopId", "age", "height", "sex", "referralCode", "beautyUserId", "beautyShopId"};
    private final SharedPreferences sp;

    public CommonPreferences(Context context) {
        sp = context.getSharedPreferences("mlmm_prefs", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void saveUserLoginInfo(String id, String phone, String nickname, String headUrl, String role, String code,
                                  String butlerId, String shopId, String age, String height, String sex, String referralCode) {
        sp.edit().putBoolean("isLogin", true).putString("userId", id).putString("loginName", phone)
                .putString("nickName", nickname).putString("headUrl", headUrl).putString("userType", role)
                .putString("code", code).putString("butlerId", butlerId).putString("shopId", shopId)
                .putString("age", age).putString("height", height).putString("sex", sex)
                .putString("referralCode", referralCode).apply();
    }

    public void userLogoutApp() {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : USER_KEYS) editor.remove(key);
        editor.apply();
    }

    public boolean getIsLoginTag() {
        return sp.getBoolean("isLogin", false);
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserLoginName() {
        return get("loginName");
    }

    public String getUserNickName() {
        return get("nickName");
    }

    public void saveUserNickName(String nickName) {
        put("nickName", nickName);
    }

    public String getUserType() {
        return get("userType");
    }

    public String getShopId() {
        return get("shopId");
    }

    public String getUserAge() {
        return get("age");
    }

    public void saveUserAge(String age) {
        put("age", age);
    }

    public String getUserSex() {
        return get("sex");
    }

    public void saveUserSex(String sex) {
        put("sex", sex);
    }

    public String getUserHeight() {
        return get("height");
    }

    public void saveUserHeight(String height) {
        put("height", height);
    }

    public String getReferalCodeInfo() {
        return get("referralCode");
    }

    public String getAndroidDeviceId() {
        return get("deviceId");
    }

    public void saveAndroidDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public boolean getIsOtherDeviceLogin() {
        return sp.getBoolean("otherDeviceLogin", false);
    }

    public void saveIsOtherDeviceLogin(boolean otherDevice) {
        sp.edit().putBoolean("otherDeviceLogin", otherDevice).apply();
    }

    public boolean getIsAgreement() {
        return sp.getBoolean("agreement", false);
    }

    public void setIsAgreement(boolean agreed) {
        sp.edit().putBoolean("agreement", agreed).apply();
    }

    public boolean getFistLoginTag() {
        return sp.getBoolean("firstLogin", false);
    }

    public void setFirstLogin(boolean first) {
        sp.edit().putBoolean("firstLogin", first).apply();
    }

    public String getBeautyUserId() {
        return get("beautyUserId");
    }

    public void saveBeautyUserId(String beautyUserId) {
        put("beautyUserId", beautyUserId);
    }

    public void saveBeautyShopId(String beautyShopId) {
        put("beautyShopId", beautyShopId);
    }

    public String getNoFoodTime() {
        return get("noFoodTime");
    }

    public void saveNoFoodTime(String noFoodTime) {
        put("noFoodTime", noFoodTime);
    }

    /** Saves the object as JSON under key in the preferences file fileName. */
    public void saveMlmmUserModel(Context context, String fileName, String key, Object model) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(model)).apply();
    }
}
