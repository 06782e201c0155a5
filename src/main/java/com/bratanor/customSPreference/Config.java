/*
 * Keeps the signed-in user's profile, login and app values in one private SharedPreferences file
 * through static getters and setters that share one preferences object and one editor. init must
 * run first, since it creates both. Each setter only stages its value on the shared editor, and
 * nothing reaches the file until savePreferencese, removeOrClearPerferance or setToken commits.
 * That commit writes every value staged so far. Getters read the committed file, so a value that
 * was set but not yet committed reads back as the old value, or as
 * ConstantsFieldsFromPS.INVALID_STRING when the key was never stored.
 */
package com.bratanor.customSPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

    /**
     * Name of the preferences file that init opens in MODE_PRIVATE; every key in this class lives
     * in this one file.
     */
    public static final String CONFIG_FILE = "myPrefs";

    public static final String INSTAGRAM_TOKEN = "instagram_token";

    /**
     * Null until init runs, so any getter called earlier throws NullPointerException.
     */
    private static SharedPreferences preference = null;
    /**
     * One editor is shared by all setters, so values staged by different callers pile up until the
     * next commit.
     */
    private static SharedPreferences.Editor editor;
    private static Context mContext;

    /**
     * Key for the token saved by setToken; unlike the other keys, getToken reads it with a null
     * default.
     */
    public static final String TOKEN = "gcm_id";


    /**
     * Must be called before any other method here. Calling it again opens the same file but
     * replaces the editor, so values staged on the old editor and not yet committed are dropped.
     */
    public static void init(Context context) {
        mContext = context;
        preference = mContext.getSharedPreferences(Config.CONFIG_FILE, Context.MODE_PRIVATE);
        editor = preference.edit();
    }

    // removes the given key, or clears everything when no key is given
    public static void removeOrClearPerferance(String strKeyToRemove) {
        // A null, empty or all-blank key falls through to clearing the whole file instead of
        // removing one entry; for example "  " trims to length 0.
        if (strKeyToRemove != null && strKeyToRemove.trim().length() != 0) {
            editor.remove(strKeyToRemove);
        } else {
            editor.clear();
        }
        // This commit also writes any values the setters staged on the shared editor. For a clear,
        // SharedPreferences applies the clear first, so staged puts still survive it.
        editor.commit();
    }

    /**
     * The commit point for the setters below; call it after a group of setters so their values are
     * written together.
     */
    public static void savePreferencese() {
        editor.commit();
    }

    public static String getUserId() {
        // Each getter reads the committed file and returns ConstantsFieldsFromPS.INVALID_STRING
        // when the key is absent.
        return preference.getString(UserDetail.FLD_USER_ID, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static String getInstagramToken() {
        return preference.getString(INSTAGRAM_TOKEN, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setInstagramToken(String token) {
        // Each setter only stages the value on the shared editor, and a getter still returns the
        // old value until savePreferencese commits.
        editor.putString(INSTAGRAM_TOKEN, token);
    }


    public static void setUserId(String strId) {
        editor.putString(UserDetail.FLD_USER_ID, strId);
    }


    public static String getFirstName() {
        return preference.getString(UserDetail.FLD_FIRST_NAME, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setFirstName(String name) {
        editor.putString(UserDetail.FLD_FIRST_NAME, name);
    }

    public static String getLastName() {
        return preference.getString(UserDetail.FLD_LAST_NAME, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setLastName(String name) {
        editor.putString(UserDetail.FLD_LAST_NAME, name);
    }

    public static String getEmail() {
        return preference.getString(UserDetail.FLD_USER_EMAIL, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setEmail(String email) {
        editor.putString(UserDetail.FLD_USER_EMAIL, email);
    }

    public static String getPassword() {
        return preference.getString(UserDetail.FLD_PASSWORD, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setPassword(String password) {
        editor.putString(UserDetail.FLD_PASSWORD, password);
    }

    public static String getProfileImagePath() {
        return preference.getString(UserDetail.FLD_PROFILE_IMAGE_PATH, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setProfileImagePath(String path) {
        editor.putString(UserDetail.FLD_PROFILE_IMAGE_PATH, path);
    }


    public static String getcameraImagePath() {
        return preference.getString(UserDetail.FLD_IMAGE_PATH, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setcameraImagePath(String path) {
        editor.putString(UserDetail.FLD_IMAGE_PATH, path);
    }


    public static String getRefralAmount() {
        return preference.getString(UserDetail.FLD_REFERAL_AMOUNT, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setRefralAmount(String amount) {
        editor.putString(UserDetail.FLD_REFERAL_AMOUNT, amount);
    }

    public static String getcommissionAmount() {
        return preference.getString(UserDetail.FLD_COMMISSION_AMOUNT, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setcommissionAmount(String amount) {
        editor.putString(UserDetail.FLD_COMMISSION_AMOUNT, amount);
    }
    public static String getUserAddress() {
        return preference.getString(UserDetail.FLD_ADDRESS, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setUserAddress(String address) {
        editor.putString(UserDetail.FLD_ADDRESS, address);
    }

    /**
     * FLD_MOBILE and FLD_PHONE hold the same key string, so this getter and getPhone read one
     * stored entry.
     */
    public static String getUserMobile() {
        return preference.getString(UserDetail.FLD_MOBILE, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setUserMobile(String mobile) {
        editor.putString(UserDetail.FLD_MOBILE, mobile);
    }

    public static void setDeviceType(String deviceType) {
        editor.putString(UserDetail.FLD_DEVICE_TYPE, deviceType);
    }

    public static String getDeviceType() {
        return preference.getString(UserDetail.FLD_DEVICE_TYPE, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setUserCountry(String userCountry) {
        editor.putString(UserDetail.FLD_USER_COUNTRY, userCountry);
    }

    public static String getUserCountry() {
        return preference.getString(UserDetail.FLD_USER_COUNTRY, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setuserContactEmail(String strEmail) {
        editor.putString(UserDetail.FLD_USER_CONTACT_EMAIL, strEmail);
    }

    public static String getUserContactEmail() {
        return preference.getString(UserDetail.FLD_USER_CONTACT_EMAIL, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setSocialId(String socialId) {
        editor.putString(UserDetail.FLD_SOCIAL_ID, socialId);
    }

    public static String getSocialId() {
        return preference.getString(UserDetail.FLD_SOCIAL_ID, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setLoginToken(String loginToken) {
        editor.putString(UserDetail.FLD_TOKEN, loginToken);
    }

    public static String getLoginToken() {
        return preference.getString(UserDetail.FLD_TOKEN, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setRefralCode(String refralCode) {
        editor.putString(UserDetail.OWN_REFERAL_CODE, refralCode);
    }

    public static String getRefralCode() {
        return preference.getString(UserDetail.OWN_REFERAL_CODE, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static String getStatus() {
        return preference.getString(UserDetail.FLD_STATUS, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setStatus(String status) {
        editor.putString(UserDetail.FLD_STATUS, status);
    }

    public static String getLogin_from() {
        return preference.getString(UserDetail.FLD_LOGIN_FROM, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setLogin_from(String login_from) {
        editor.putString(UserDetail.FLD_LOGIN_FROM, login_from);
    }

    public static String getDelete_status() {
        return preference.getString(UserDetail.FLD_DELETE_STATUS, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setDelete_status(String delete_status) {
        editor.putString(UserDetail.FLD_DELETE_STATUS, delete_status);
    }

    public static String getAboutme() {
        return preference.getString(UserDetail.FLD_ABOUTME, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setAboutme(String aboutme) {
        editor.putString(UserDetail.FLD_ABOUTME, aboutme);
    }

    /**
     * Reads the same stored entry as getUserMobile because both keys are equal, so setPhone and
     * setUserMobile overwrite each other.
     */
    public static String getPhone() {
        return preference.getString(UserDetail.FLD_PHONE, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setPhone(String phone) {
        editor.putString(UserDetail.FLD_PHONE, phone);
    }

    /**
     * Reads FLD_PROFILEPIC, a different key from the one getProfileImagePath uses, so neither
     * getter returns the other's value.
     */
    public static String getProfilepic() {
        return preference.getString(UserDetail.FLD_PROFILEPIC, ConstantsFieldsFromPS.INVALID_STRING);
    }


    public static String getObjectId2() {
        return preference.getString(UserDetail.FLD_OBJECTID2, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setObjectId2(String id) {
        editor.putString(UserDetail.FLD_OBJECTID2, id);
    }

    public static String getSelectedImageurl() {
        return preference.getString(UserDetail.FLD_IMAGEURL, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setSelectedImageurl(String imageUrl) {
        editor.putString(UserDetail.FLD_IMAGEURL, imageUrl);
    }


    /**
     * Coordinates are stored and returned as strings, with no parsing or range check here.
     */
    public static String getLatitude() {
        return preference.getString(UserDetail.FLD_LATITUDE, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setLatitude(String lat) {
        editor.putString(UserDetail.FLD_LATITUDE, lat);
    }

    public static String getLongitude() {
        return preference.getString(UserDetail.FLD_LONGITUDE, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setLongitude(String longi) {
        editor.putString(UserDetail.FLD_LONGITUDE, longi);
    }
    public static String getPayableAmount() {
        return preference.getString(UserDetail.FLD_PAYABLE_AMOUNT, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setPayableAmount(String amount) {
        editor.putString(UserDetail.FLD_PAYABLE_AMOUNT, amount);
    }
    /**
     * The cart count is stored as a string, so a numeric use must parse it and handle the
     * INVALID_STRING default when nothing was saved.
     */
    public static String getCartCount() {
        return preference.getString(UserDetail.FLD_CART_COUNT, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setCartCount(String count) {
        editor.putString(UserDetail.FLD_CART_COUNT, count);
    }


    public static String getLastFontId() {
        return preference.getString(UserDetail.FLD_LAST_FONT_ID, ConstantsFieldsFromPS.INVALID_STRING);
    }

    public static void setLastFontId(String fontId) {
        editor.putString(UserDetail.FLD_LAST_FONT_ID, fontId);
    }

    //GCM token
    public static void setToken(String token) {
        // Unlike the other setters, this one commits at once. That commit also writes every value
        // other setters have staged on the shared editor.
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public static String getToken() {
        // Returns null, not INVALID_STRING, when no token was saved, so callers should check for
        // null.
        return preference.getString(TOKEN, null);
    }


    public static String getCatagoryType() {
        return preference.getString(UserDetail.FLD_CATAGORY_TYPE, ConstantsFieldsFromPS.INVALID_STRING);

    }

    public static void setCatagoryType(String catagoryType) {
        editor.putString(UserDetail.FLD_CATAGORY_TYPE, catagoryType);

    }

    /**
     * Staged like the other setters; the shared data reaches the file only at the next commit.
     */
    public static void setShareData(String shareData) {
        editor.putString(UserDetail.FLD_SHARE_DATA, shareData);
    }

    public static String getShareData() {
        return preference.getString(UserDetail.FLD_SHARE_DATA, ConstantsFieldsFromPS.INVALID_STRING);
    }
}
