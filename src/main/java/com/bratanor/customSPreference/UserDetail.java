package com.bratanor.customSPreference;

import android.view.ViewGroup;

/**
 * Holds the sharedpreference field names used for the stored user details,
 * together with a few user fields.
 */
public class UserDetail {
    // holds the user id
    public static final String FLD_USER_ID = "user_id";
    public static final String FLD_LAST_FONT_ID = "lastFontId";
    // this holds the member of profile_image of user
    public static final String FLD_PROFILE_IMAGE_PATH = "profile_pic";
    public static final String FLD_IMAGE_PATH = "image";
    public static final String FLD_REFERAL_AMOUNT = "referal_point";
    // this holds the first name of user
    public static final String FLD_FIRST_NAME = "firstname";
    // this holds the last name of user
    public static final String FLD_LAST_NAME = "lastname";
    // this holds the email id of user
    public static final String FLD_USER_EMAIL = "email";
    // password
    public static final String FLD_PASSWORD = "password";
    public static String FLD_LATITUDE = "latitude";
    public static String FLD_LONGITUDE = "longitude";
    // this is for mobile
    public static final String FLD_MOBILE = "phone";
    public static final String FLD_ADDRESS = "address";
    public static final String FLD_OBJECTID2 = "objectId2";
    public static final String FLD_IMAGEURL = "imageurl";
    public static final String FLD_PAYABLE_AMOUNT = "amount";
    public static final String FLD_COMMISSION_AMOUNT = "commission_amount";
    public static final String FLD_CART_COUNT = "cartCount";
    public static final String FLD_CATAGORY_TYPE = "catagoryType";

    public static final String FLD_SHARE_DATA = "share";

    public static final String FLD_DEVICE_TYPE = "device_type";
    // this is for user_country
    public static final String FLD_USER_COUNTRY = "country";
    // this is for contact email of user
    public static final String FLD_USER_CONTACT_EMAIL = "contact_email";
    // this holds the social id of facebook , google etc. it holds alphanumeric
    public static final String FLD_SOCIAL_ID = "social_id";
    //Config.getLoginToken()
    public static final String FLD_TOKEN = "regId";
    //this is for managing referal code
    public static final String OWN_REFERAL_CODE = "own_referal_code";
    public static final String FLD_STATUS = "status";
    public static final String FLD_LOGIN_FROM = "login_from";
    public static String FLD_DELETE_STATUS = "delete_status";
    public static String FLD_ABOUTME = "aboutme";
    public static String FLD_PHONE = "phone";
    // user field names
    public static String FLD_EMAIL = "email";
    public static String FLD_PROFILEPIC = "profilepic";
    public String status;
    public String email;
    public String password;
    public ViewGroup parent;

}
