/*
 * Collects values shared across the app: gravity combinations for text alignment, single-letter
 * source and login codes, keys for intents, preferences and internal storage, payment argument
 * names, request codes and input length limits. Several fields are non-final statics, such as the
 * type codes, GOTOPREVIOUS, currentLocaton, LOGIN_FROM and MAXLENGTHOFFIRSTNAME. Any code can
 * reassign them at runtime, so they act as process-wide mutable state. Utils reads the storage
 * keys when it resets a user's data and reads the typeface when it builds its dialog.
 */
package com.bratanor.Extra;

import android.graphics.Typeface;
import android.location.Location;
import android.os.Environment;
import android.view.Gravity;

import java.io.File;

/**
 * keys and common things all over the apps
 */
public class Constants {
    public static final int CENTER = Gravity.CENTER;

    /**
     * Bitwise OR packs vertical centring and horizontal alignment into one gravity value.
     */
    public static final int CV_RIGHT = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    public static final int CV_LEFT = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    public static String APPFOLDER = "Bratanor";
    public static String SCREENSHOT = "screenshot";
    /**
     * These single-letter codes are plain non-final fields, so they can be reassigned even though
     * they act as constants.
     */
    public static String TYPE_CAMERA = "C";
    public static String TYPE_ALBUM = "A";
    public static String TYPE_TEXT = "T";
    public static String TYPE_INSTAGRAM = "I";
    public static String TYPE = "type";
    public static String FACEBOOK = "F";
    public static final String GOOGLE = "G";
    public static final String SIMPLE = "S";
    public static final String ADD_TO_CART = "addToCart";
    public static String JSON_OBJ = "JsonData";
    public static final String GET_CART = "GetCartData";
    public static final String GET_LOCKER = "LockerData";
    /**
     * Has no initializer, so it stays null until some code assigns it.
     */
    public static String GOTOPREVIOUS;
    public static final String SPECIAL_IMAGES = "specialImages";
    public static final String STYLE_IMAGES = "styleImages";
    public static final String TEXT_STATUS = "textStatus";
    public static final String IMAGE_STATUS = "imageStatus";

    /**
     * Shared, null until assigned, and written and read from anywhere without synchronisation.
     */
    public static Location currentLocaton;

    /**
     * Evaluated when the class loads from the external storage root. It ends with a separator so a
     * file name can be appended directly.
     */
    public static final String PICTURE_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "ProfilePicture" + File.separator;
    public static final String ARG_PAYMENT_KEY="payment_key";
    public static final String ARG_PAYMENT_AMOUNT="payment_amount";
    public static final String ARG_PAYMENT_CURRENCY="payment_currency";
    public static final String ARG_PAYMENT_STATUS="payment_status";
    public static final String ARG_USER_FIRST_NAME="user_first_name";
    public static final String ARG_USER_LAST_NAME="user_last_name";
    public static final String ARG_USER_EMAIL="user_email";
    public static final String ARG_USER_MOBILE="user_mobile";
    public static final String ARG_PRODUCT_DESCRIPTION="product_description";
    /**
     * Utils.clearAllThings uses these storage names and ORDER_DETAIL_DATA with
     * InternalStorage.writeObject to overwrite each list with an empty one when a different user
     * signs in.
     */
    public static final String FLD_DATA = "Data";
    public static final String COLOUR_ID = "ColourId";
    public static final String FLD_TEXT_DATA = "Text";
    public static final String FLD_COLOUR_DATA = "Colour";
    public static final String FLD_ORDER_DATA = "orderData";
    public static final String ORDER_DETAIL_DATA = "orderDetail";
    public static final String COUPN_REFRENCE = "coupn_Refrence";
    public static final String DOWNLOADED_FONT_DATA = "FontDataList";
    public static final String CATOGARY_ID = "CatagoryId";
    public static final String PAYMENT_BY_PAYPAL = "Paypal";
    public static final String PAYMENT_BY_PAYU= "PayUbiz";
    /**
     * Its value differs from InstarequestCode (101), so results for the two requests can be told
     * apart by code.
     */
    public static final int RC_PAY_U_MONEY = 3221;


    public static String CATAGORY_ID= "catagory_id";
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before it
     * is assigned.
     */
    public static String LOGIN_FROM = "";

    public static int InstarequestCode = 101;
    /**
     * The first-name maximum is the only length limit not declared final, so it alone can change
     * at runtime.
     */
    public static int MAXLENGTHOFFIRSTNAME = 14;
    public static final int MINIMUMLENGTHOFNAME = 1;
    public static final int MAXLENGTHOFLASTNAME = 12;
    public static final int MINIMUMLENGTHOFPASS = 6;
    public static final int MAXLENGTHOFPHONENUMBER = 10;

    public static final String ORDER_PRODECT_ID = "order_prodect_id";


    /**
     * Private, with only a getter exposed. Utils.showOkDialog applies this typeface to both text
     * views of its ok dialog.
     */
    private static Typeface fontContl;

    public static Typeface getFontContl() {
        return fontContl;
    }


}
