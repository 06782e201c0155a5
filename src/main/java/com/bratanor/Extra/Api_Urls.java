/*
 * Holds every server address the app calls as a static string, built once when the class loads by
 * appending an endpoint path to a base address. The server helper lets the system property
 * "bratanor.server" replace a built-in default. The main server, the separate payment index host
 * and the three Instagram OAuth addresses each go through that helper, so setting the property
 * moves all of them to the same host. Only CALLBACKURL ignores it.
 */
package com.bratanor.Extra;

/**
 * Iginities_ecommerece_app all Api urls
 */
public class Api_Urls {

    /** The system property "bratanor.server" (for example http://127.0.0.1:8080) points every URL at one server. */
    private static String server(String present) {
        // System.getProperty falls back to the given default when the property is unset. It is
        // read during static initialisation, so setting the property after this class loads
        // changes nothing.
        return System.getProperty("bratanor.server", present);
    }

    /**
     * Computed once. Every BASE_URL-derived constant and the few paths that skip /v1/ are built
     * from this value.
     */
    private static final String SERVER = server("https://203.0.113.10");

   public static final String BASE_URL = SERVER + "/v1/";

    public static final String URL_DESIGN = BASE_URL + "get_design";
    public static final String URL_ADD_DESIGN = BASE_URL + "add_design";
    public static final String URL_LOGIN = BASE_URL + "userlogin";
    public static final String URL_REGISTER = BASE_URL + "user_signup";
    public static final String URL_FORGET_PASSWORD = BASE_URL + "forgotpassword";
    /**
     * Unlike most endpoints, this one and the next two end with a slash, so anything a caller
     * appends becomes a further path segment.
     */
    public static final String URL_GET_PRODUCT_DETAIL = BASE_URL + "product_details/";
    public static final String URL_GET_COUSTOM_FONT = BASE_URL + "get_Custom_Font/";
    public static final String URL_LIKE_PRODUCT = BASE_URL + "add_prod_like";
    public static final String URL_OFFOR_LOCATION = BASE_URL + "update_user_location/";
    public static final String URL_DEFAULT_TEXT = BASE_URL + "get_image_text_list";
    public static final String URL_COUPON_CODE = BASE_URL + "apply_coupon_code";
    public static final String URL_REFRAL_CODE = BASE_URL + "referal_code_save";
    public static final String URL_CREAT_ITEM = BASE_URL + "create_item";
    public static final String URL_GET_ALL_PRODUCTS = BASE_URL + "get_all_products";
    public static final String URL_SHAIRE_DATA = BASE_URL + "app_share";
    public static final String URL_DELET_CART_ITEM = BASE_URL + "delete_user_cart_items";
    public static final String URL_EDIT_PROFILE = BASE_URL + "edit_profile";
    public static final String URL_GET_ALL_CATAGORY = BASE_URL + "get_categories";
    public static final String URL_ADD_DESIGNE = BASE_URL + "create_product_design";
    /**
     * The segment "category_id" is part of the path exactly as written here.
     */
    public static final String URL_PRODUCT_BY_CATEGORY = BASE_URL + "get_products_list_by_category/category_id";
    public static final String URL_CHANGE_PASSWORD = BASE_URL + "change_password";
    public static final String URL_USERDESIGN_LIST = BASE_URL + "get_userdesign_list";
    /**
     * Built on SERVER rather than BASE_URL, so the help page sits outside the /v1/ prefix.
     */
    public static final String URL_HELP = SERVER + "/faqs";
    public static final String URL_LOCKER_DATA = BASE_URL + "get_all_products_by_user";

    public static final String URL_PRODUCT_COLOUR = BASE_URL + "get_all_colors";

    //payment url
    public static final String URL_PAYMENT_RESPONSE = BASE_URL + "user_payment_response";

    //payu money payment
    public static final String URL_PAYU_GET_HASCODE = SERVER + "/payu/generatehash.php?";

    public static final String URL_PAYU_SUCCESS = SERVER + "/payu/success.php?";
    /**
     * Makes its own server() call with a different default. Without the property it points at a
     * different host than SERVER; with the property both resolve to the same host.
     */
    public static final String URL_PAYU_INDEX = server("http://pay.example") + "/payu/index.php";
    public static final String URL_PAYU_FALIOR = SERVER + "/payu/failure.php";
    //  Cart urls
    public static final String ADD_TO_CART = BASE_URL + "add_to_cart";

    public static final String Get_Cart = BASE_URL + "cart_list";

    public static final String PRODUCT_DELIVERY_ADDRESS = BASE_URL + "save_user_order";

    //Style Screen urls
    public static final String DIFFRENT_STYLE_LIST = BASE_URL + "design_tshirt_style_list";
    public static final String DIFFRENT_SPECIAL_LIST = BASE_URL + "design_list";

    /**
     * A plain literal that is not passed through server(), so the system property never affects
     * it.
     */
    public static final String CALLBACKURL = "appcallback.example";
    /**
     * The authorize, token and API addresses each call server(), so an override moves the OAuth
     * flow to the overriding host too.
     */
    public static final String AUTHURL = server("https://api.instagram.com") + "/oauth/authorize/";
    public static final String TOKENURL = server("https://api.instagram.com") + "/oauth/access_token";
    public static final String APIURL = server("https://api.instagram.com") + "/v1";


}
