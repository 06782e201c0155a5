/*
 * Holds string constants that name data keys, gathered in one class so each key's spelling is
 * defined in a single place and referenced by constant name elsewhere. The string value, not the
 * constant's name, is what ends up as the key, and several constants have names that differ from
 * their values.
 */
package com.bratanor.ExtraClass;

public class ParamName {

    /**
     * The value is "login_from", which differs from the constant's name; code sending this key
     * gets that exact spelling.
     */
    public static final String USER_LOGIN_FORM = "login_from";
    public static final String USER_USERNAME = "username";
    public static final String USER_PASSWORD = "password";
    public static final String USER_EMAIL = "email";
    public static final String USER_PROFILE_PIC = "profile_pic";
    public static final String USER_DEVICE_TYPE = "device_type";
    public static final String USER_TOKEN = "token";
    public static final String SOCIALID = "social_id";
    public static final String USER_PHONE = "phone";
    public static final String ZIPCODE = "zipcode";
    public static final String USER_ADDRESS = "address";
    public static final String NEW_PASSWORD = "newpassword";
    public static final String OLD_PASSWORD = "oldpassword";
    public static final String SIZE_ID = "size_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String COLOR_ID = "color_id";
    public static final String QUANTITY = "quantity";
    public static final String TEXT_STATUS = "text_status";
    public static final String IMAGE_STATUS = "image_status";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    /**
     * The constant name is spelled CATAGORY, but its value is "category_id".
     */
    public static final String CATAGORY_ID = "category_id";
    public static final String COLOUR_CODE_ID = "colorcode_id";
    /**
     * The value "design_mage" is used exactly as written.
     */
    public static final String DESIGN_MAGE = "design_mage";
    public static final String CONTACT_EMAIL = "contact_email";
    public static final String CONTACT_NO = "contact_no";
    public static final String ADDRESS1 = "address1";
    public static final String ADDRESS2 = "address2";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";
    public static final String CART_ID = "cart_id";
    public static final String RESPONSE_DATA = "response_data";
    /**
     * The key value is "referal_code", spelled as shown.
     */
    public static final String REFRAL_CODE = "referal_code";
    public static final String COUNTRY_CODE = "country_code";
    /**
     * ADDRESS maps to "current_location", while USER_ADDRESS maps to "address", so the two
     * constants produce different keys.
     */
    public static final String ADDRESS = "current_location";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String COUPON_CODE = "coupon_code";
    public static final String ITEMS = "items";
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String ORDER_ID = "order_id";
    /**
     * PHONE_NO, USER_PHONE and CONTACT_NO are three distinct keys: "phone_number", "phone" and
     * "contact_no".
     */
    public static final String PHONE_NO = "phone_number";
    public static final String ALLOW_REMIX = "allow_remix";
    public static final String FOR_SALE = "for_sale";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";



}
