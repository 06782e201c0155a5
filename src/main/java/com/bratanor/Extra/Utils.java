/*
 * Gathers static helpers shared by the screens: sizing a ListView to its rows, checking emails,
 * copying a signed-in user's JSON into Config preferences, showing one shared progress dialog and
 * one shared ok dialog, fetching images, trading an Instagram authorization code for a token,
 * caching bitmaps and logging out. Shared state lives in static fields, namely the two dialogs and
 * the token response, so a new dialog replaces the previous one. Each change to Config is followed
 * by Config.savePreferencese to persist it. saveUserData compares the incoming user id with the
 * stored one before writing, and clears local lists and preferences when they differ.
 */
package com.bratanor.Extra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratanor.R;
import com.bratanor.activities.HomeScreen;
import com.bratanor.customSPreference.Config;
import com.bratanor.customSPreference.UserDetail;
import com.bratanor.interfaces.OnNotify;
import com.bratanor.utility.InternalStorage;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * application common classs
 */
public class Utils {
    public static final String PrefName = "IGNITEE";
    public static final String PrefName_Main = "IGNITEE_APP";
    public static Context ctx;
    /**
     * The single progress dialog shared by all callers. showProgressdialog dismisses the old one
     * before replacing it, so at most one of these is shown at a time.
     */
    static ProgressDialog dialog;

    public static void setListViewHeight(ListView myListView) {
        // The cast requires the list's adapter to be a BaseAdapter; any other adapter type throws
        // ClassCastException here.
        BaseAdapter adapter = (BaseAdapter) myListView.getAdapter();
        if (adapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, myListView);
            // A spec of 0 means UNSPECIFIED with size 0, so each row measures at its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 40px with a 2px
        // divider give 120 + 2*2 = 124. An empty adapter gives 0, because Math.max keeps the
        // divider count from going to -1.
        params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }
    public static boolean isValidEmail(String emailId) {
        return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }
    public static void printLog(String message) {
    }

    /**
     * Get File Reference For Folder
     */
    public static File getApplicationFolder(String path) {
        File folder = new File(path);
        try {

            // mkdirs also returns false when the folder already exists, so "not created" prints in
            // that case too. The File is returned either way.
            boolean success = folder.mkdirs();
            if (success) {
                System.out.println("Directory created");

            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folder;
    }

    public static void saveShaireData(String shaireData,Context ctx) {

        // The value is stored in Config first and only written out by the following save.
        Config.setShareData(shaireData);

        Config.savePreferencese();
    }
    /**
     * Requires "user_id". If it is missing, getString throws, the catch logs the error and nothing
     * is saved.
     */
    public static void saveUserData(JSONObject userData, Context ctx) {

        try {
            String userID = userData.getString("user_id");
            // If a different user signs in, clearAllThings wipes local lists and preferences
            // before the new values are written. For example, a stored id of "5" and an incoming
            // id of "7" trigger a clear, then "7" is stored.
            if (!Config.getUserId().equals(userID)) {
                clearAllThings(ctx);
            }
            // Set after the possible clear so the new id survives it.
            Config.setUserId(userID);
            // Each optional field is copied only when present and non-null. Absent keys keep
            // whatever value the preferences already held.
            if (checkValueForKey("firstname", userData)) {
                Config.setFirstName(userData.getString("firstname"));
            }
            if (checkValueForKey("lastname", userData)) {
                Config.setLastName(userData.getString("lastname"));
            }
            if (checkValueForKey("email", userData)) {
                Config.setEmail(userData.getString("email"));
            }
            if (checkValueForKey("address", userData)) {
                Config.setUserAddress(userData.getString("address"));
            }
            if (checkValueForKey("phone", userData)) {
                Config.setUserMobile(userData.getString("phone"));
            }
            if (checkValueForKey("social_id", userData)) {
                Config.setSocialId(userData.getString("social_id"));
            }
            if (checkValueForKey("login_from", userData)) {
                Config.setLogin_from(userData.getString("login_from"));
            }
            if (checkValueForKey("regId", userData)) {
                Config.setLoginToken(userData.getString("regId"));
            }
            if (checkValueForKey("profile_pic", userData)) {
                Config.setProfileImagePath(userData.getString("profile_pic"));
            }
            if (checkValueForKey("contact_email", userData)) {
                Config.setuserContactEmail(userData.getString("contact_email"));
            }
            if (checkValueForKey("own_referal_code", userData)) {
                Config.setRefralCode(userData.getString("own_referal_code"));
            }
            if (checkValueForKey("password", userData)) {
                Config.setPassword(userData.getString("password"));
            }
            if (checkValueForKey("referal_point", userData)) {
                Config.setRefralAmount(userData.getString("referal_point"));
            }
            if (checkValueForKey("commission_amount", userData)) {
                Config.setcommissionAmount(userData.getString("commission_amount"));
            }

            // One save after all the setters persists the whole profile together.
            Config.savePreferencese();

            Config.getPassword();
            Config.getEmail();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the five stored lists with empty ArrayLists, then clears and saves preferences.
     * The writes share one try block, so an IOException skips the remaining writes, but
     * preferences are still cleared.
     */
    private static void clearAllThings(Context ctx) {
        try {
            InternalStorage.writeObject(ctx, Constants.FLD_DATA, new ArrayList<>());
            InternalStorage.writeObject(ctx, Constants.FLD_COLOUR_DATA, new ArrayList<>());
            InternalStorage.writeObject(ctx, Constants.FLD_TEXT_DATA, new ArrayList<>());

            InternalStorage.writeObject(ctx, Constants.FLD_ORDER_DATA, new ArrayList<>());
            InternalStorage.writeObject(ctx,Constants.ORDER_DETAIL_DATA, new ArrayList<>());

        } catch (IOException e1) {
            e1.printStackTrace();
        }


        // Called here with null, whereas logout passes a single key name.
        Config.removeOrClearPerferance(null);


        Config.savePreferencese();


    }

    /**
     * Works asynchronously: the return value is always null and the result arrives later through
     * ctx cast to OnNotify. On failure notifyData receives the exception and null; on success it
     * receives null and PNG bytes. If ctx does not implement OnNotify, the callback throws
     * ClassCastException.
     */
    public static byte[] downloadBitmap(String url, final Context ctx) {
        Ion.with(ctx).load(url).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap image) {
                if (image == null) {
                    ((OnNotify) ctx).notifyData(e, null);
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 100.
                image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                ((OnNotify) ctx).notifyData(null, byteArray);
            }
        });
        return null;
    }

    public static void showProgressdialog(Context ctx, String message) {
        dismissProgressdialog();
        dialog = new ProgressDialog(ctx);
        // Not cancelable, so it stays up until dismissProgressdialog runs.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismissProgressdialog() {
        try {

            // Any exception from dismissing is swallowed, which lets callers dismiss
            // unconditionally.
            if (dialog != null && dialog.isShowing())dialog .dismiss();
        } catch (Exception e) {
        }
    }

    public static void endActAnimation(Activity context) {
        // overridePendingTransition affects only the transition just started or finished, so call
        // this right after finish or startActivity. starActAnimation follows the same rule.
        context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public static void starActAnimation(Activity context) {
        context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static void displayToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The single tracked ok dialog, shared across calls and reset to null by the listeners below
     * when it closes without a caller listener.
     */
    private static Dialog confirmation;
    public static Dialog showOkDialog(Context ctx, View.OnClickListener listener, String message) {
        try {
            if (confirmation != null && confirmation.isShowing()) {
                // hide does not dismiss, so the old dialog's dismiss listener does not run here
                // before the field is replaced.
                confirmation.hide();
            }
            confirmation = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
            confirmation.setContentView(R.layout.spl_show_ok_dialog);
            TextView txtOk = (TextView) confirmation
                    .findViewById(R.id.txtOk_auth);
            TextView txtDescription_auth = (TextView) confirmation.findViewById(R.id.txtDescription_auth);
            txtDescription_auth.setTypeface(Constants.getFontContl());
            txtOk.setTypeface(Constants.getFontContl());
            txtDescription_auth.setText(message);
            // A caller's listener replaces the default close behaviour, so the caller must close
            // the returned Dialog itself.
            if (listener != null) {
                txtOk.setOnClickListener(listener);
            } else {
                txtOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmation.dismiss();
                        confirmation = null;
                    }
                });
                // Cleared on dismiss and on cancel (back press) too, so the next call never sees a
                // closed dialog as showing.
                confirmation.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        confirmation = null;
                    }
                });
                confirmation.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        confirmation = null;
                    }
                });

            }
            confirmation.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confirmation;
    }

    public static boolean checkValueForKey(String key, JSONObject data) {
        // Returns false both for a missing key and for a JSON null. For example, {"phone": null}
        // is false, so a null is not stored as the text "null".
        return data.has(key) && !data.isNull(key);
    }

    /**
     * Performs blocking network I/O on the calling thread, which Android forbids on the main
     * thread. Returns null when any exception occurs or when the stream cannot be decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        int retry = 0;
        try {
            URL url = new URL(src);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);

            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (OutOfMemoryError ex) {
            System.out.println(ex);
            if (retry != 0) {
                myBitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Written by the background thread in getInstagramAccessToken and shared by all calls.
     */
    static String response;
    static String mAccessToken;
    public static void getInstagramAccessToken( final Context ctx,final Handler mHandler,final String code) {
        // Shown on the calling thread before the worker starts. This method leaves it open, and
        // the message to mHandler is its only completion signal.
        showProgressdialog(ctx, "Getting Access Token...");
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    URL url = new URL(Api_Urls.TOKENURL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Posts a form-style body of client credentials, grant type, redirect address
                    // and the authorization code received from the OAuth redirect.
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.connect();
                    OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                    writer.write("client_id=" + "YOUR_CLIENT_ID" + "&client_secret=" + "YOUR_CLIENT_SECRET" + "&grant_type=authorization_code" + "&redirect_uri=" + "http://www.shop.example" + "&code=" + code);
                    writer.flush();
                    writer.close();
                    // getInputStream throws on an error HTTP status, which lands in the catch and
                    // produces message 2.
                    response = streamToString(urlConnection.getInputStream());
                    urlConnection.disconnect();
                    // nextValue is cast to JSONObject. Any other top-level value throws
                    // ClassCastException, which is also caught.
                    JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();
                    mAccessToken = jsonObj.getString("access_token");
                    Config.setInstagramToken(mAccessToken);
                    Config.savePreferencese();
                    ok = true;

                } catch (Exception ex) {
                    mAccessToken = "";
                    ex.printStackTrace();
                }
                // Exactly one message per call: what 1 after the token has been saved, what 2 on
                // any failure.
                if (ok)
                    mHandler.sendEmptyMessage(1);
                else
                    mHandler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab". A null stream yields "". The stream
     * is closed even when reading fails.
     */
    public static String streamToString( InputStream is) throws IOException {
        String str = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader( new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                is.close();
            }
            str = sb.toString();
        }
        return str;
    }
    public static void logout(Context ctx) {

        // Only the stored email key is removed here, not the whole preference set.
        Config.removeOrClearPerferance(UserDetail.FLD_EMAIL);
        Config.savePreferencese();
        Intent intent = new Intent(ctx, HomeScreen.class);
        // CLEAR_TASK with NEW_TASK starts HomeScreen in a fresh task and drops the back stack, so
        // Back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        // ctx must be an Activity for this cast. Otherwise it throws after HomeScreen has already
        // started.
        starActAnimation((Activity) ctx);
    }

    public static Bitmap scaleBitmap( Bitmap mBitmap) {
        if(mBitmap!=null){
          // Always 500x700, whatever the source proportions; 1000x1000 is stretched to 500x700.
          // The true flag applies bilinear filtering. A null bitmap is returned unchanged.
          return  Bitmap.createScaledBitmap(mBitmap, 500, 700, true);
        }
       return  mBitmap;
    }
    public static void savePhotoCache(Context context, String imageName, Bitmap bitmap) {
        if (bitmap != null) {
            // A fixed subfolder of the app cache, shared with getPhotoCache so names saved here
            // can be read back there.
            File cacheFile = new File(context.getCacheDir(), "images/yourpackagename");
            if (!cacheFile.isDirectory()) {
                cacheFile.mkdirs();
            }
            cacheFile = new File(cacheFile, imageName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(cacheFile);
                // Overwrites any file with the same name. Write errors are ignored and the stream
                // is still closed in finally.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            } catch (IOException e) {
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    /**
     * get
     * bitmap cache
     */
    public static Bitmap getPhotoCache(Context context, String imageName) {
        // Returns null when the file is missing, empty or cannot be decoded.
        File cacheFile = new File(context.getCacheDir(), "images/yourpackagename");
        if (!cacheFile.isDirectory()) {
            cacheFile.mkdirs();
        }

        cacheFile = new File(cacheFile, imageName);
        Bitmap bmp = null;
        if (cacheFile.exists() && cacheFile.length() != 0) {

            bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (bmp == null) {
                // An undecodable file is deleted, so the next lookup misses cleanly instead of
                // failing again.
                cacheFile.delete();
            }
        }
        return bmp;
    }

    public static void shareOnInstagram(Activity frgAct,String shaireTxt,Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        try {
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shaireTxt);
            // Targets the Instagram app directly. If it is not installed, startActivity throws
            // ActivityNotFoundException.
            shareIntent.setPackage("com.instagram.android");
            frgAct.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
            Toast.makeText(frgAct, "Install Instagram Application", Toast.LENGTH_LONG).show();
            // The fallback shows a toast and opens a fixed web address in whatever app handles
            // VIEW for it.
            Intent shareIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/p/gjfLqSBQTJ/"));
            frgAct.startActivity(shareIntent2);
        }
    }
}
