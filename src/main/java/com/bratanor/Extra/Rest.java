/*
 * Wraps the app's HTTP calls to its backend, using Ion for asynchronous requests and org.json plus
 * Gson to turn replies into model objects. Each public request method first checks connectivity,
 * shows the one shared progress dialog, sends form, multipart or GET parameters (most with basic
 * authentication from the stored Config credentials), and later parses a JSON envelope in the Ion
 * callback. Success means the envelope's "code" is "0" and its "error" is "false", and the result
 * goes back through the caller's OnNotify as notifyData(payload, errorFlag). Several read-only
 * methods fall back, when offline, to a list cached through InternalStorage before showing the
 * no-internet alert.
 */
package com.bratanor.Extra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratanor.Models.AddDesignModel;
import com.bratanor.Models.AddToCartModel;
import com.bratanor.Models.AddressModel;
import com.bratanor.Models.AllCatagoryModel;
import com.bratanor.Models.DefaultTextModel;
import com.bratanor.Models.FontModel;
import com.bratanor.Models.GetCartModel;
import com.bratanor.Models.LockerModel;
import com.bratanor.Models.OrderDetailModel;
import com.bratanor.Models.ProductColourModel;
import com.bratanor.Models.ProductDetailModel;
import com.bratanor.Models.ProductModel;
import com.bratanor.Models.SpecialModel;
import com.bratanor.Models.TshrtStyleModel;
import com.bratanor.R;
import com.bratanor.activities.AddToCart;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;
import com.bratanor.utility.InternalStorage;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is tied to one Context and one progress dialog, so a screen normally creates its
 * own Rest and issues requests from the UI thread, where the dialog and toasts must be shown.
 */
public class Rest {
    /**
     * Used for the dialogs, toasts, string resources, the Ion request builder, starting activities
     * and the instanceof check in getCartList, so it has to be an Activity-capable Context for the
     * dialogs to appear.
     */
    Context ctx;
    /**
     * One dialog is shared by every request on this instance: each method overwrites its message
     * and shows it, and the callbacks dismiss it on nearly every branch, so overlapping requests
     * share one visible dialog.
     */
    ProgressDialog proDialog;
    private int getGroup_attempt = 1, getfriend_attempt = 1;

    /**
     * Builds the progress dialog up front and makes it non-cancelable, so the user cannot dismiss
     * it with the back button while a request is running.
     */
    public Rest(Context ctx) {
        this.ctx = ctx;
        proDialog = new ProgressDialog(ctx);
        proDialog.setCancelable(false);
        getGroup_attempt = 1;
        getfriend_attempt = 1;
    }

    private String Get_device_ID() {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Short-duration toast used by every callback to surface server messages, exception text or
     * the blank-response string.
     */
    public void display_toast(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports true only when there is an active network that is both available and connected;
     * callers use it to choose between sending a request and the offline path.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check comes first so the && chain short-circuits before isAvailable() or
        // isConnected() are called on a missing NetworkInfo, which is the usual state in airplane
        // mode.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Shows a plain dialog saying the internet is not available; it is called at the end of every
     * offline branch, after any cached data has already been delivered.
     */
    public void AlertForInternet() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setMessage("Internet not available");
        alert.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    // The positive button does nothing itself; AlertDialog dismisses the dialog
                    // when a button is pressed, which is all that is needed here.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();
    }

    /**
     * Posts the registration form and, on success, stores the returned user record and hands the
     * user's own referral code to the listener.
     */
    public void Register_User(String firstname, String lastname, String email, String phone,
                              String password, String device_type, String login_from,
                              String token, String country, final OnNotify onNotify) {
        // Offline there is no request and no listener call at all; the caller only sees the alert,
        // so any UI waiting on notifyData stays as it was.
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.registering_user));
            proDialog.show();
            // Form-encoded POST; every argument is sent as a body parameter under the server's
            // field names, including the plain password and push token.
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_REGISTER)
                    .setBodyParameter("firstname", firstname)
                    .setBodyParameter("lastname", lastname)
                    .setBodyParameter("email", email)
                    .setBodyParameter("phone", phone)
                    .setBodyParameter("password", password)
                    .setBodyParameter("device_type", device_type)
                    .setBodyParameter("login_from", login_from)
                    .setBodyParameter("token", token)
                    .setBodyParameter("country", country)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String responseOfregister) {
                            // Starts as true so that any path which never reaches the parse
                            // (network error, blank body, bad JSON) reports an error to the
                            // listener.
                            boolean isErro = true;
                            String refralCode = null;

                            // Ion passes either an exception or a response string; a non-null e
                            // means the request itself failed, e.g. timeout or DNS failure.
                            if (e == null) {
                                // A whitespace-only body counts as blank, e.g. "  \n" trims to
                                // length 0 and leads to the blank-response toast instead of a JSON
                                // parse attempt.
                                if (responseOfregister != null && responseOfregister.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(responseOfregister);
                                        // The flag comes from the server, so it can be false even
                                        // when the success test below fails, e.g.
                                        // {"error":false,"code":"2","message":"..."} gives isErro
                                        // false with a null referral code.
                                        isErro = resObj.getBoolean("error");

                                        // Success needs both checks; getString coerces JSON values
                                        // to text, so {"code":0,"error":false} yields "0" and
                                        // "false" and passes just like string values would.
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject obj = resObj.getJSONObject("data");
                                            // getString throws if "own_referal_code" is absent,
                                            // which drops into the catch below and leaves
                                            // refralCode null.
                                            refralCode = obj.getString("own_referal_code");
                                            // Persists the whole "data" object so later
                                            // authenticated calls can read the credentials back
                                            // through Config.
                                            Utils.saveUserData(obj, ctx);

                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        ex.printStackTrace();
                                        display_toast(ex.toString());
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast(e.toString());
                            }
                            // Called once on every callback path, success or failure, so the
                            // listener always learns the outcome; on failure the payload is null
                            // and the flag is true unless the server had already sent error=false.
                            onNotify.notifyData(refralCode, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Same envelope handling as registration, but posts login fields including an optional social
     * id and returns the stored user's referral code.
     */
    public void Login_User(String email, String password, String login_from, String device_type,
                           String token, String socialId, String country, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.logging_user));
            proDialog.show();
            // The social_id parameter is sent even for ordinary logins; the server's login_from
            // value is what distinguishes the login type.
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_LOGIN)
                    .setBodyParameter("email", email)
                    .setBodyParameter("password", password)
                    .setBodyParameter("login_from", login_from)
                    .setBodyParameter("device_type", device_type)
                    .setBodyParameter("token", token)
                    .setBodyParameter("social_id", socialId)
                    .setBodyParameter("country", country)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, String response) {
                            // Default error state for the paths that never read the server's flag.
                            boolean isErro = true;
                            String refralCode = null;

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        // Read before the success test, so a parse failure of the
                                        // "code" field later still leaves this value set from the
                                        // server.
                                        isErro = resObj.getBoolean("error");

                                        // Both code "0" and error "false" are required, mirroring
                                        // the registration check.
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject obj = resObj.getJSONObject("data");
                                            refralCode = obj.getString("own_referal_code");
                                            // Saving the returned profile here is what makes
                                            // Config.getEmail and Config.getPassword available for
                                            // the authenticated methods below.
                                            Utils.saveUserData(obj, ctx);

                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        ex.printStackTrace();
                                        display_toast(ex.toString());
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast(e.toString());
                            }
                            // Reached on every path; callers receive the referral code only when
                            // the success branch above completed without throwing.
                            onNotify.notifyData(refralCode, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Sends an email address for a password reset; the outcome is only shown as a toast, there is
     * no listener.
     */
    public void forgetPassword(String email) {
        if (isInternetAvailable()) {
            // Reuses the logging-in message string for the dialog text.
            proDialog.setMessage(ctx.getResources().getString(R.string.logging_user));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_FORGET_PASSWORD)
                    .setBodyParameter("email", email)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        boolean isErro = resObj.getBoolean("error");

                                        // Both branches dismiss the dialog and show the server's
                                        // "message", so success and rejection look the same to the
                                        // user apart from the text.
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));

                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        ex.printStackTrace();
                                        display_toast(ex.toString());
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast(e.toString());
                            }
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Posts the old and new passwords using the stored credentials for basic authentication; the
     * result is shown only as a toast.
     */
    public void changePassword(String oldpassword, String newpassword) {

        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.logging_user));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_CHANGE_PASSWORD)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("oldpassword", oldpassword)
                    .setBodyParameter("newpassword", newpassword)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        boolean isErro = resObj.getBoolean("error");

                                        // As in forgetPassword, the user just sees the server's
                                        // message whichever way the check goes.
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        ex.printStackTrace();
                                        display_toast(ex.toString());
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast(e.toString());
                            }
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Multipart POST that updates profile fields and optionally uploads a new picture, then saves
     * the returned user data.
     */
    public void Update_Profile(String firstName, String lastName, String mobile, String email,
                               String address, String contactEmail, String userProfile, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.updating));
            proDialog.show();
            // The builder is kept in a variable so parameters, and the file part, can be added
            // conditionally before the request is started.
            Builders.Any.B ion = Ion.with(ctx)
                    .load("POST", Api_Urls.URL_EDIT_PROFILE);
            ion.basicAuthentication(Config.getEmail(), Config.getPassword());
            ion.setMultipartParameter("firstname", firstName);
            ion.setMultipartParameter("lastname", lastName);
            ion.setMultipartParameter("phone", mobile);
            ion.setMultipartParameter("email", email);
            ion.setMultipartParameter("address", address);
            ion.setMultipartParameter("contact_email", contactEmail);
            if (userProfile != null && !userProfile.equals("") && !userProfile.contains("http")) {
                File img = new File(userProfile);
                ion.setMultipartFile("profile_pic", img);
            }
            // asString() is what actually starts the request, so every multipart part must be set
            // before this line.
            ion.asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            JSONObject obj = resObj.getJSONObject("data");
                                            // Overwrites the saved user record with the server's
                                            // updated copy so later screens see the new profile.
                                            Utils.saveUserData(obj, ctx);
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));

                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // The payload is always null; the listener only gets the error flag.
                            onNotify.notifyData(null, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Fetches the full product list for the landing screen, or delivers the cached copy when
     * offline.
     */
    public void getLandingScreenAllProductData(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.updating));
            proDialog.show();
            String email = Config.getEmail();
            String password = Config.getPassword();
            Ion.with(ctx)
                    .load("GET", Api_Urls.URL_GET_ALL_PRODUCTS)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            // Created empty before parsing so the listener receives an empty list,
                            // never null, on any failure path.
                            ArrayList<ProductModel> productList = new ArrayList<ProductModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            JSONArray j_arr = resObj.getJSONArray("data");
                                            // Each element of the "data" array is re-serialised
                                            // and mapped by Gson, so ProductModel field names must
                                            // match the server's JSON keys; a malformed element
                                            // aborts the whole loop into the catch, and items
                                            // parsed before it are still delivered.
                                            for (int i = 0; i < j_arr.length(); i++) {
                                                JSONObject main_obj = j_arr.getJSONObject(i);//specific index

                                                ProductModel productModel = new Gson().fromJson(main_obj.toString(), ProductModel.class);
                                                productList.add(productModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // Delivers whatever was collected: the full list on success, a partial
                            // or empty list otherwise, with the server or default error flag.
                            onNotify.notifyData(productList, isErro);
                        }
                    });
        } else {
            // Offline path: reads the list previously stored under Constants.FLD_DATA; a missing
            // cache comes back as null and is replaced by an empty list.
            try {
                ArrayList<ProductModel> productList = (ArrayList<ProductModel>) InternalStorage.readObject(ctx, Constants.FLD_DATA);
                if (productList == null)
                    productList = new ArrayList<ProductModel>();
                // The flag is false here, so callers treat cached data as a normal result; if
                // reading the cache throws, the catches below swallow it and the listener is never
                // called.
                onNotify.notifyData(productList, false);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // The alert is shown after the cached data has been handed over, so the screen can
            // render the cached list behind it.
            AlertForInternet();
        }
    }

    /**
     * Toggles or records a like for one product and returns the updated product from the server.
     */
    public void likeProduct(String productId, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.updating));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_LIKE_PRODUCT)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("product_id", productId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            // Stays null unless the success branch parses "data", so listeners
                            // must handle a null model.
                            ProductModel productModel = null;

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject dataObject = resObj.getJSONObject("data");
                                            // Unlike the list endpoints, "data" here is a single
                                            // object mapped directly to ProductModel.
                                            productModel = new Gson().fromJson(dataObject.toString(), ProductModel.class);

                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // One notification per callback, carrying the model or null with the
                            // error flag.
                            onNotify.notifyData(productModel, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Loads the colours for one category; the request carries no authentication.
     */
    public void getProductColour(final OnNotify onNotify, String catagoryId) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.updating));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.URL_PRODUCT_COLOUR + "/" + catagoryId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<ProductColourModel> productColorList = new ArrayList<ProductColourModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        // Same envelope test as the other list endpoints, on one
                                        // line.
                                        if (resObj.getString("code").equals("0") && resObj.getString("error").equals("false")) {

                                            JSONArray j_arr = resObj.getJSONArray("data");
                                            // Each array element becomes one ProductColourModel in
                                            // server order.
                                            for (int i = 0; i < j_arr.length(); i++) {
                                                JSONObject main_obj = j_arr.getJSONObject(i);//specific index
                                                ProductColourModel productColourModel = new Gson().fromJson(main_obj.toString(), ProductColourModel.class);
                                                productColorList.add(productColourModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(productColorList, isErro);
                        }
                    });
        } else {
            // Offline, the cached colour list under FLD_COLOUR_DATA is returned regardless of
            // catagoryId, so it is whatever was cached last.
            try {
                ArrayList<ProductColourModel> productColourList = (ArrayList<ProductColourModel>) InternalStorage.readObject(ctx, Constants.FLD_COLOUR_DATA);
                if (productColourList == null)
                    productColourList = new ArrayList<ProductColourModel>();
                onNotify.notifyData(productColourList, false);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Fetches the default text entries without authentication, with an offline fallback to the
     * cached list.
     */
    public void getDefaultText(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.URL_DEFAULT_TEXT)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            // Always a non-null list for the listener, even when the request
                            // fails.
                            ArrayList<DefaultTextModel> textList = new ArrayList<DefaultTextModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            JSONArray j_arr = resObj.getJSONArray("data");
                                            // The elements of "data" are mapped one by one; the
                                            // order of the list follows the server's array.
                                            for (int i = 0; i < j_arr.length(); i++) {
                                                JSONObject main_obj = j_arr.getJSONObject(i);//specific index
                                                DefaultTextModel defaultTextModel = new Gson().fromJson(main_obj.toString(), DefaultTextModel.class);
                                                textList.add(defaultTextModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(textList, isErro);
                        }
                    });
        } else {
            try {
                // Cache key FLD_TEXT_DATA; a null read becomes an empty list before notification.
                ArrayList<DefaultTextModel> textList = (ArrayList<DefaultTextModel>) InternalStorage.readObject(ctx, Constants.FLD_TEXT_DATA);
                if (textList == null)
                    textList = new ArrayList<DefaultTextModel>();
                onNotify.notifyData(textList, false);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Posts one product configuration (product, category, colour, size, quantity) to create an
     * order item and returns its details.
     */
    public void getOrderData(String productId, String catagoryId, String colorId, String sizeId, String quantity, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_CREAT_ITEM)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("product_id", productId)
                    .setBodyParameter("category_id", catagoryId)
                    .setBodyParameter("color_id", colorId)
                    .setBodyParameter("quantity", quantity)
                    .setBodyParameter("size_id", sizeId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<OrderDetailModel> orderData = new ArrayList<OrderDetailModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            // The server returns one object; it is wrapped in a
                                            // one-element list so the listener gets the same list
                                            // shape as the cached fallback.
                                            JSONObject dataObject = resObj.getJSONObject("data");
                                            OrderDetailModel orderDataModel = new Gson().fromJson(dataObject.toString(), OrderDetailModel.class);
                                            orderData.add(orderDataModel);

                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(orderData, isErro);
                        }
                    });
        } else {
            // Offline, returns the cached order data stored under FLD_ORDER_DATA instead of
            // creating anything.
            try {
                ArrayList<OrderDetailModel> orderData = (ArrayList<OrderDetailModel>) InternalStorage.readObject(ctx, Constants.FLD_ORDER_DATA);
                if (orderData == null)
                    orderData = new ArrayList<OrderDetailModel>();
                onNotify.notifyData(orderData, false);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Fetches details for one product, wrapping the single result in a list.
     */
    public void getSingleProductDetail(String productId, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            // The id is concatenated directly, so URL_GET_PRODUCT_DETAIL must already end with
            // whatever separator the server expects.
            String url = Api_Urls.URL_GET_PRODUCT_DETAIL + productId;
            Ion.with(ctx)
                    .load("GET", url)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<ProductDetailModel> productDetail = new ArrayList<ProductDetailModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject dataObject = resObj.getJSONObject("data");
                                            // Parsed as a single object from "data", then added to
                                            // the list so callers read element 0.
                                            ProductDetailModel productdetailmodel = new Gson().fromJson(dataObject.toString(), ProductDetailModel.class);


                                            productDetail.add(productdetailmodel);

                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(productDetail, isErro);
                        }
                    });
        } else {
            try {
                // The offline cache for this call is the one stored under ORDER_DETAIL_DATA.
                ArrayList<ProductDetailModel> productDetail = (ArrayList<ProductDetailModel>) InternalStorage.readObject(ctx, Constants.ORDER_DETAIL_DATA);
                if (productDetail == null)
                    productDetail = new ArrayList<ProductDetailModel>();
                onNotify.notifyData(productDetail, false);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();

        }

    }

    /**
     * Loads the special design images from the "DesignImage" array nested inside "data".
     */
    public void getSpecialImages(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.DIFFRENT_SPECIAL_LIST)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<SpecialModel> specialList = new ArrayList<SpecialModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") && resObj.getString("error").equals("false")) {
                                            JSONObject object = resObj.getJSONObject("data");
                                            // The array lives one level down, so a "data" object
                                            // without this key throws and leaves the list empty.
                                            JSONArray jArr = object.getJSONArray("DesignImage");

                                            for (int i = 0; i < jArr.length(); i++) {
                                                // jArr.get(i).toString() serialises each element
                                                // back to JSON text before Gson maps it.
                                                SpecialModel specialModel = new Gson().fromJson(jArr.get(i).toString(), SpecialModel.class);
                                                specialList.add(specialModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(specialList, isErro);
                        }
                    });
        } else {
            try {
                // Offline the cached list under SPECIAL_IMAGES is delivered, defaulting to empty.
                ArrayList<SpecialModel> specialList = (ArrayList<SpecialModel>) InternalStorage.readObject(ctx, Constants.SPECIAL_IMAGES);
                if (specialList == null)
                    specialList = new ArrayList<SpecialModel>();
                onNotify.notifyData(specialList, false);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Loads style images for the category type currently stored in Config.
     */
    public void getStyleImagesData(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.DIFFRENT_STYLE_LIST + "/" + Config.getCatagoryType())
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<TshrtStyleModel> styleList = new ArrayList<TshrtStyleModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") && resObj.getString("error").equals("false")) {
                                            JSONObject jobj = resObj.getJSONObject("data");
                                            // Styles are read from the "TshirtStyle" array inside
                                            // the "data" object.
                                            JSONArray jArr = jobj.getJSONArray("TshirtStyle");

                                            for (int i = 0; i < jArr.length(); i++) {
                                                // Each element becomes one TshrtStyleModel in server
                                                // order.
                                                TshrtStyleModel styleModel = new Gson().fromJson(jArr.get(i).toString(), TshrtStyleModel.class);
                                                styleList.add(styleModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(styleList, isErro);
                        }
                    });
        } else {
            try {
                // Offline the object cached under STYLE_IMAGES is delivered as the payload,
                // defaulting to an empty list.
                ArrayList<ProductDetailModel> styleList = (ArrayList<ProductDetailModel>) InternalStorage.readObject(ctx, Constants.STYLE_IMAGES);
                if (styleList == null) styleList = new ArrayList<ProductDetailModel>();
                onNotify.notifyData(styleList, false);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Sends a list of item ids to the cart and returns the resulting cart entries.
     */
    public void addToCart(ArrayList<String> itemId, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            // The ids are collected into a JSON array and sent as its text in one form field, e.g.
            // ["12","15"] becomes items=["12","15"]; an empty list sends "[]".
            JSONArray jsonArr = new JSONArray();
            for (int index = 0; index < itemId.size(); index++) {
                jsonArr.put(itemId.get(index));
            }
            Ion.with(ctx)
                    .load("POST", Api_Urls.ADD_TO_CART)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("items", String.valueOf(jsonArr))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<AddToCartModel> addTocartList = new ArrayList<AddToCartModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            // The reply's "data" array is mapped to AddToCartModel
                                            // entries, and the server's message is toasted on
                                            // success as well.
                                            JSONArray j_arr = resObj.getJSONArray("data");
                                            for (int i = 0; i < j_arr.length(); i++) {
                                                JSONObject main_obj = j_arr.getJSONObject(i);//specific index
                                                AddToCartModel addToCartModel = new Gson().fromJson(main_obj.toString(), AddToCartModel.class);
                                                addTocartList.add(addToCartModel);
                                            }
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(addTocartList, isErro);
                        }
                    });
        } else {
            try {
                // Offline nothing is added; the listener receives the cached list under
                // ADD_TO_CART with error false.
                ArrayList<AddToCartModel> addTocartList = (ArrayList<AddToCartModel>) InternalStorage.readObject(ctx, Constants.ADD_TO_CART);
                if (addTocartList == null)
                    addTocartList = new ArrayList<AddToCartModel>();
                onNotify.notifyData(addTocartList, false);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Posts the device location and address for a user id appended to the URL; the listener passed
     * in is never called.
     */
    public void sendOfforLocation(String userId, String latitude, String longitude, String country, String state, String city, String address, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_OFFOR_LOCATION + userId)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("latitude", latitude)
                    .setBodyParameter("longitude", longitude)
                    .setBodyParameter("country", country)
                    .setBodyParameter("state", state)
                    .setBodyParameter("city", city)
                    .setBodyParameter("current_location", address)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        boolean isErro = resObj.getBoolean("error");


                                        // Success only dismisses the dialog; a rejection shows the
                                        // server message.
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Loads the cart and its total, delivering them as two separate notifications.
     */
    public void getCartList(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.Get_Cart)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<GetCartModel> cartList = new ArrayList<GetCartModel>();
                            // Remains null unless the success branch reads the total, so the
                            // second notification can carry null.
                            String jTotalamount = null;

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject jobj = resObj.getJSONObject("data");
                                            JSONArray jArr = jobj.getJSONArray("CartList");
                                            // The total is read from data.tot_amt.finalamount; a
                                            // missing tot_amt object throws before any cart item
                                            // is parsed.
                                            jTotalamount = jobj.getJSONObject("tot_amt").getString("finalamount");

                                            for (int i = 0; i < jArr.length(); i++) {
                                                GetCartModel getcart = new Gson().fromJson(jArr.get(i).toString(), GetCartModel.class);
                                                cartList.add(getcart);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            // On a rejected request the cart screen navigates to
                                            // the editor instead of showing a message; from any
                                            // other screen it just dismisses the dialog.
                                            if (ctx instanceof AddToCart){
                                                Intent i = new Intent(ctx, EditoeChoise.class);
                                                ctx.startActivity(i);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        // A parse failure is handled the same way as a server
                                        // rejection: no toast, and a jump to the editor when shown
                                        // from the cart screen.
                                        if (ctx instanceof AddToCart){
                                            Intent i = new Intent(ctx, EditoeChoise.class);
                                            ctx.startActivity(i);
                                        }
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // The listener is called twice per callback: first with the cart list,
                            // then with the total amount string, both with the same flag, so
                            // implementations must tell the payloads apart by type.
                            onNotify.notifyData(cartList, isErro);
                            onNotify.notifyData(jTotalamount, isErro);
                        }
                    });
        } else {
            try {
                // Offline only the cached list under GET_CART is delivered; the listener gets no
                // total.
                ArrayList<GetCartModel> cartList = (ArrayList<GetCartModel>) InternalStorage.readObject(ctx, Constants.GET_CART);
                if (cartList == null)
                    cartList = new ArrayList<GetCartModel>();
                onNotify.notifyData(cartList, false);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Loads the user's locker products from the "ProductsList" array nested in "data".
     */
    public void getLockerData(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.URL_LOCKER_DATA)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<LockerModel> lockerList = new ArrayList<LockerModel>();
                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject object = resObj.getJSONObject("data");
                                            // A missing "ProductsList" throws into the catch,
                                            // which shows a generic toast and returns an empty
                                            // list.
                                            JSONArray jArr = object.getJSONArray("ProductsList");

                                            for (int i = 0; i < jArr.length(); i++) {
                                                LockerModel getLocker = new Gson().fromJson(jArr.get(i).toString(), LockerModel.class);
                                                lockerList.add(getLocker);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(lockerList, isErro);
                        }
                    });
        } else {
            try {
                // Offline fallback reads GET_LOCKER and defaults to an empty list.
                ArrayList<LockerModel> lockerList = (ArrayList<LockerModel>) InternalStorage.readObject(ctx, Constants.GET_LOCKER);
                if (lockerList == null) lockerList = new ArrayList<LockerModel>();
                onNotify.notifyData(lockerList, false);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            AlertForInternet();
        }
    }

    /**
     * Uploads a new design as multipart data, with optional image files and seller details, and
     * returns the created design.
     */
    public void addNewDesigne(String title, String catagoryId, String colorCodeiD, String textStatus, String allowRemix, String forSale,
                              String imageStatus, String imageFull, String imageDesigne, String firstName, String lastName,
                              String email, String countryCode, String mobilrNo, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Builders.Any.B ion = Ion.with(ctx)
                    .load("POST", Api_Urls.URL_ADD_DESIGNE);
            ion.basicAuthentication(Config.getEmail(), Config.getPassword());
            ion.setMultipartParameter("title", title);
            ion.setMultipartParameter("category_id", catagoryId);
            ion.setMultipartParameter("colorcode_id", colorCodeiD);
            ion.setMultipartParameter("text_status", textStatus);
            ion.setMultipartParameter("allow_remix", allowRemix);
            ion.setMultipartParameter("for_sale", forSale);
            ion.setMultipartParameter("image_status", imageStatus);
            // Same local-path rule as the profile picture: a value containing "http" or an empty
            // one sends no file part.
            if (imageFull != null && !imageFull.equals("") && !imageFull.contains("http")) {
                File imgfull = new File(imageFull);
                ion.setMultipartFile("image", imgfull);
            }
            // The design image goes under its own part name, separate from the full image, and
            // follows the same attach rule.
            if (imageDesigne != null && !imageDesigne.equals("") && !imageDesigne.contains("http")) {
                File imgdesigne = new File(imageDesigne);
                ion.setMultipartFile("design_mage", imgdesigne);
            }
            // Seller contact fields are sent only when forSale is exactly "Y"; forSale must not be
            // null, since equals is called on it.
            if (forSale.equals("Y")) {
                ion.setMultipartParameter("firstname", firstName);
                ion.setMultipartParameter("lastname", lastName);
                ion.setMultipartParameter("email", email);
                ion.setMultipartParameter("country_code", countryCode);
                ion.setMultipartParameter("phone_number", mobilrNo);
            }
            // The request starts here, after all conditional parts have been added to the builder.
            ion.asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<AddDesignModel> newDesigne = new ArrayList<AddDesignModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            JSONObject jobj = resObj.getJSONObject("data");
                                            // The created design comes back as one object and is
                                            // wrapped in a one-element list.
                                            AddDesignModel addDresigne = new Gson().fromJson(jobj.toString(), AddDesignModel.class);
                                            newDesigne.add(addDresigne);
                                            proDialog.dismiss();

                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(newDesigne, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Fetches font entries for the given font id from the "Fonts" array inside "data".
     */
    public void getCostomTextFile(String fontId, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.URL_GET_COUSTOM_FONT + fontId)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<FontModel> fontList = new ArrayList<FontModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject object=resObj.getJSONObject("data");
                                            JSONArray jArr = object.getJSONArray("Fonts");
                                            for (int i = 0; i < jArr.length(); i++) {
                                                FontModel fontModel = new Gson().fromJson(jArr.get(i).toString(), FontModel.class);
                                                fontList.add(fontModel);
                                            }
                                            proDialog.dismiss();

                                        } else {
                                            // A rejected request dismisses the dialog without any
                                            // toast; the listener still gets an empty list and the
                                            // server's flag.
                                            proDialog.dismiss();
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(fontList, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Submits a coupon code and passes the server's message back to the listener inside a small
     * JSON object.
     */
    public void sendCouponeCode(String coupnCode, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_COUPON_CODE)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("coupon_code", coupnCode)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            // An empty object by default; it stays empty on network errors, blank
                            // replies or a reply without "message".
                            JSONObject message = new JSONObject();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");
                                        // The message is stored under Constants.COUPN_REFRENCE
                                        // before the success test, so the listener gets it for
                                        // both accepted and rejected coupons and tells them apart
                                        // by the flag.
                                        message.put(Constants.COUPN_REFRENCE, resObj.getString("message"));
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            JSONObject obj = resObj.getJSONObject("data");

                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // The message object and flag are delivered once on every path.
                            onNotify.notifyData(message, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Posts the delivery address, coupon and cart ids to place the order, returning parsed address
     * data.
     */
    public void sendDeleveryAddress(String couponCode, JSONArray cartId, String address1, String address2, String city, String state,
                                    String country, String zip, String contact, String email, String userName, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            // address2 is optional; a null or empty value is sent as the four-letter text "null"
            // rather than omitted.
            String address2Value;
            if (address2 == null || address2.equals("")) {
                address2Value = "null";
            } else {
                address2Value = address2;
            }
            Ion.with(ctx)
                    .load("POST", Api_Urls.PRODUCT_DELIVERY_ADDRESS)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("cart_id", String.valueOf(cartId))
                    .setBodyParameter("address1", address1)
                    .setBodyParameter("address2", address2Value)
                    .setBodyParameter("city", city)
                    .setBodyParameter("coupon_code", couponCode)
                    .setBodyParameter("state", state)
                    .setBodyParameter("country", country)
                    .setBodyParameter("zipcode", zip)
                    .setBodyParameter("contact_no", contact)
                    .setBodyParameter("username", userName)
                    .setBodyParameter("contact_email", email)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<AddressModel> addressList = new ArrayList<AddressModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");
                                        // Same envelope test; the reply's "data" is an object
                                        // rather than an array.
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            JSONObject jobj = resObj.getJSONObject("data");
                                            for (int i = 0; i < jobj.length(); i++) {
                                                AddressModel addressModel = new Gson().fromJson(jobj.toString(), AddressModel.class);
                                                addressList.add(addressModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("" + ex);
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // The listener gets the collected list, empty on any failure, with the
                            // error flag.
                            onNotify.notifyData(addressList, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Applies a referral code; the listener is called with true only when the server accepts it.
     */
    public void sendRefralCode(String refralCode, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_REFRAL_CODE)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("referal_code", refralCode)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {


                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        boolean isErro = resObj.getBoolean("error");
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {

                                            // This is the only notification in this method, so
                                            // rejections, parse errors and network failures reach
                                            // the caller only as toasts.
                                            onNotify.notifyData(true, isErro);
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                        }
                    });
        } else {
            AlertForInternet();
        }

    }

    /**
     * Reports the payment gateway's response for an order to the server.
     */
    public void sendPaymentResponse(String orderId, String paymentType, String responseData, final OnNotify onNotify) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_PAYMENT_RESPONSE)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("order_id", orderId)
                    .setBodyParameter("payment_type", paymentType)
                    .setBodyParameter("response_data", responseData)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;


                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");
                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            onNotify.notifyData(true, isErro);
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("Exception");
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(true, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Loads all product categories from the top-level "data" array; there is no offline fallback.
     */
    public void getAllCatagory(final OnNotify onNotify) {
        if (isInternetAvailable()) {

            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("GET", Api_Urls.URL_GET_ALL_CATAGORY)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<AllCatagoryModel> catagoryList = new ArrayList<AllCatagoryModel>();

                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");
                                        if (resObj.getString("code").equals("0") && resObj.getString("error").equals("false")) {
                                            JSONArray jArr = resObj.getJSONArray("data");

                                            for (int i = 0; i < jArr.length(); i++) {
                                                // Each element is mapped to AllCatagoryModel in
                                                // server order.
                                                AllCatagoryModel catagoryModel = new Gson().fromJson(jArr.get(i).toString(), AllCatagoryModel.class);
                                                catagoryList.add(catagoryModel);
                                            }
                                            proDialog.dismiss();
                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        // Unlike most list calls, the exception text itself is
                                        // shown here.
                                        display_toast("" + ex);
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            onNotify.notifyData(catagoryList, isErro);
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Removes one cart entry by id and reports the result only through the flag.
     */
    public void deleteCartItem(final OnNotify onNotify, String cartId) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_DELET_CART_ITEM)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .setBodyParameter("cart_id", cartId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            boolean isErro = true;
                            ArrayList<GetCartModel> deleteData = new ArrayList<GetCartModel>();
                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        isErro = resObj.getBoolean("error");

                                        if (resObj.getString("code").equals("0") &&
                                                resObj.getString("error").equals("false")) {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));

                                        } else {
                                            proDialog.dismiss();
                                            display_toast(resObj.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        proDialog.dismiss();
                                        display_toast("" + ex);
                                    }
                                } else {
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                            // The payload is always true; callers must read the second argument to
                            // know whether the delete succeeded.
                            onNotify.notifyData(true, isErro);

                        }

                    });

        } else {
            AlertForInternet();
        }
    }

    /**
     * Requests the PayU page for an order and user, handing the raw response body to the listener.
     */
    public void PayYouData(final OnNotify onNotify, String user_id, String order_id) {
        if (isInternetAvailable()) {
            proDialog.setMessage(ctx.getResources().getString(R.string.wait));
            proDialog.show();
            // The ids are appended as query parameters exactly as given, e.g. order_id "5" and
            // user_id "9" give URL_PAYU_INDEX + "?order_id=5&user_id=9".
            String url = Api_Urls.URL_PAYU_INDEX + "?order_id=" + order_id + "&user_id=" + user_id;
            Log.e("PayU.....", url);
            Ion.with(ctx)
                    .load("GET", url)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            if (e == null) {
                                if (response != null && response.trim().length() != 0) {
                                    // The body is not parsed as JSON; any non-blank reply is
                                    // passed on with error false, and the listener is notified
                                    // before the dialog is dismissed.
                                    onNotify.notifyData(response, false);
                                    proDialog.dismiss();
                                } else {
                                    // On a blank reply or a failed request only a toast appears;
                                    // the listener is not called.
                                    proDialog.dismiss();
                                    display_toast(ctx.getResources().getString(R.string.blank_responce));
                                }
                            } else {
                                proDialog.dismiss();
                                display_toast("" + e);
                            }
                        }
                    });
        } else {
            AlertForInternet();
        }
    }

    /**
     * Fetches share data in the background with no progress dialog and no listener call; the
     * onNotify argument is unused.
     */
    public void shaireData(final OnNotify onNotify) {
        if (isInternetAvailable()) {
            Ion.with(ctx)
                    .load("POST", Api_Urls.URL_SHAIRE_DATA)
                    .basicAuthentication(Config.getEmail(), Config.getPassword())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String response) {
                            // Network errors, blank replies and rejected envelopes are all ignored
                            // silently, so nothing is saved in those cases.
                            if (e == null && response != null && response.trim().length() != 0) {
                                try {
                                    JSONObject resObj = new JSONObject(response);
                                    if (resObj.getString("code").equals("0") && resObj.getString("error").equals("false")) {
                                        // Only the "data" value's string form is passed to
                                        // Utils.saveShaireData; a parse failure is swallowed by
                                        // the empty catch.
                                        Utils.saveShaireData(resObj.getString("data"),ctx);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
        } else {
            // Offline it still shows the alert, even though this call has no visible progress.
            AlertForInternet();
        }
    }
}
