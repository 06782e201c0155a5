/*
 * Shared helpers for shop tests. api sends raw HTTP to the local server with Basic credentials
 * read from Config, so it needs a prior sign-in that filled Config. signInNew registers a unique
 * user and then signs in through the app's own Utils.saveUserData. fillCart creates an item and
 * adds it to the cart. The rest read or write views and follow activity starts under Robolectric.
 */
package com.bratanor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.Extra.Utils;
import com.bratanor.customSPreference.Config;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fresh signed-in users, the server over plain HTTP, screen helpers. */
public abstract class ShopTestBase extends ServerTestBase {

    /** Calls the server as the signed-in user (Basic auth from Config); body null means GET. */
    protected static JSONObject api(String path, String body) throws Exception {
        // BASE_URL points at the local server because ServerTestBase set bratanor.server before
        // Api_Urls was first read.
        HttpURLConnection c = (HttpURLConnection) new URL(Api_Urls.BASE_URL + path).openConnection();
        String auth = Config.getEmail() + ":" + Config.getPassword();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        // setDoOutput turns the HttpURLConnection request into a POST, and without a body it stays
        // a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For an error status HttpURLConnection throws from getInputStream, so a server failure
        // fails the test instead of returning JSON.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    protected static JSONObject login(String email, String password) throws Exception {
        // Values are joined unencoded, so emails and passwords must not contain characters that
        // form encoding would change, such as & or =.
        return api("userlogin", "login_from=S&email=" + email + "&password=" + password);
    }

    /** Signs in as a login answer does, through Utils.saveUserData. */
    protected static void signIn(String email, String password) throws Exception {
        Utils.saveUserData(login(email, password).getJSONObject("data"), RuntimeEnvironment.getApplication());
    }

    protected static String signInNew(String password) throws Exception {
        // The server lives for the whole JVM, so nanoTime makes each email new and keeps sign-ups
        // from colliding with users made by earlier tests.
        String email = "u" + System.nanoTime() + "@bratanor.test";
        // The sign-up answer is ignored, and a failed sign-up shows up only when signIn cannot
        // find the user's data.
        api("user_signup", "firstname=Tess&lastname=Ter&email=" + email + "&password=" + password);
        signIn(email, password);
        return email;
    }

    /** Puts one round-neck white S T-shirt of product 1 (499.00) in the signed-in user's cart. */
    protected static void fillCart() throws Exception {
        // create_item returns the item's id, and add_to_cart takes a JSON array of such ids.
        String item = api("create_item", "product_id=1&category_id=1&color_id=1&size_id=1&quantity=1")
                .getJSONObject("data").getString("item_id");
        api("add_to_cart", "items=[\"" + item + "\"]");
    }

    /** The screen that from started, checked and set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the recorded intent, and if nothing was started it
        // returns null and the next line throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String dialogText() {
        // Throws if the latest dialog has no txtDescription_auth view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDescription_auth)).getText().toString();
    }
}
