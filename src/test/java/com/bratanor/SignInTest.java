/*
 * Exercises LoginScreen against the local server: email sign-in and its refusals, forgot password,
 * Facebook and Google+ sign-in, a Google connection with no person, an unrelated result, no
 * network, and a blank server answer. A fresh screen is built before each test. The static helpers
 * post, waitToast, waitStarted, offline, assertNoInternetAlert and social are reused by
 * SignUpTest. Social sign-in runs the provider page as a real activity, hands its result back to
 * the screen and answers the country dialog.
 */
package com.bratanor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.LoginScreen;
import com.bratanor.customSPreference.Config;
import com.facebook.FacebookActivity;
import com.google.android.gms.common.AccountPickerActivity;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Email sign-in, forgot password, Facebook and Google+; Rest's refusal, blank and no-network paths. */
public class SignInTest extends ServerTestBase {
    /**
     * Used as a mask, so tests AND it with the intent's flags and extra flags do not matter.
     */
    static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private LoginScreen login;

    @Before
    public void open() {
        // The account field is static, so it is cleared before each test to stop a Google
        // sign-in's choice carrying into the next test.
        AccountPickerActivity.account = null;
        login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Lets work posted during setup finish before the test starts.
        shadowOf(getMainLooper()).idle();
    }

    private void signIn(String email, String password) {
        ((TextView) login.findViewById(R.id.et_login_email)).setText(email);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(password);
        // Local checks answer synchronously with a toast, so refusal tests assert right after this
        // click, and only valid input goes to the network.
        login.findViewById(R.id.signin_textview).performClick();
    }

    /** A form POST straight to the server, to look at its side. */
    static JSONObject post(String url, String form) throws Exception {
        // Unlike ShopTestBase.api, no Authorization header is sent, so this looks at the server as
        // an anonymous client.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitStarted(Activity a) {
        // peek leaves the intent in place for the wait, and the following get consumes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static void offline(Activity a) {
        // A null active network is how the screens' connectivity check is made to see no
        // connection.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void assertNoInternetAlert() {
        assertEquals("Internet not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Social button, the stand-in's sign-in page, its result back to the screen, then India. No
     * gender is typed, so Facebook's /me answers without one, as for a user who never set it.
     */
    static void social(Activity screen, int button, Class<? extends Activity> page, String ok, String email) {
        screen.findViewById(button).performClick();
        // The social button starts the provider page for a result.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Robolectric records a for-result start in the plain started list too, so draining it
        // here keeps waitStarted from seeing this start instead of the one after sign-in.
        shadowOf(screen).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(page, started.intent).setup().get();
        View v = form.getWindow().getDecorView();
        ((EditText) v.findViewWithTag("name")).setText("Sam Social");
        ((EditText) v.findViewWithTag("email")).setText(email);
        // The tagged confirm view, "login" or "ok", sets the page's result intent.
        v.findViewWithTag(ok).performClick();
        // The same intent is handed back so the screen's onActivityResult matches it to the
        // request it made.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idle();
        // Takes the latest dialog to be the country picker that opens after a successful provider
        // result.
        Dialog country = ShadowDialog.getLatestDialog();
        ((RadioButton) country.findViewById(R.id.radio_india)).setChecked(true);
        country.findViewById(R.id.btn_country_OK).performClick();
    }

    private void socialSignIn(int button, Class<? extends Activity> page, String ok, String from) throws Exception {
        // The prefix is the login_from letter, F or G, and nanoTime keeps each social user new.
        String email = from + System.nanoTime() + "@bratanor.test";
        social(login, button, page, ok, email);
        assertEquals(EditoeChoise.class.getName(), waitStarted(login).getComponent().getClassName());
        assertEquals(email, Config.getEmail());
        assertEquals(from, Config.getLogin_from());
        // Logging in again with the stored social_id must return the same user_id, which shows the
        // user was stored once and can be found again.
        JSONObject again = post(Api_Urls.URL_LOGIN, "login_from=" + from + "&social_id=" + Config.getSocialId());
        assertEquals(Config.getUserId(), again.getJSONObject("data").getString("user_id"));
    }

    @Test
    public void email_goodPassword_fillsConfig_opensEditorsChoiceAsNewTask() {
        signIn("demo@bratanor.test", "secret123");
        Intent next = waitStarted(login);
        assertEquals(EditoeChoise.class.getName(), next.getComponent().getClassName());
        // Both NEW_TASK and CLEAR_TASK must be set, so back does not return to the login screen.
        assertEquals(NEW_TASK, next.getFlags() & NEW_TASK);
        assertEquals("demo@bratanor.test", Config.getEmail());
        // DEMO1 is the seeded demo user's referral code, copied into Config by saveUserData.
        assertEquals("DEMO1", Config.getRefralCode());
    }

    @Test
    public void email_refusals_localChecksThenServersMessage() {
        // The address has nothing after @, so the local check refuses it before any request is
        // made.
        signIn("demo@", "secret123");
        assertEquals(login.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());
        signIn("demo@bratanor.test", "");
        assertEquals(login.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        // The password passes local checks, so the request reaches the server and the toast
        // carries the server's own message.
        signIn("demo@bratanor.test", "wrong-one");
        waitToast("Incorrect password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(Config.getEmail().isEmpty());
    }

    @Test
    public void forgotPassword_refusesEmptyAndMalformed_sendsValid() {
        login.findViewById(R.id.tv_forget_Password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edt_ForgotPassword);
        // An empty field sets an error on the EditText instead of showing a toast.
        dialog.findViewById(R.id.btn_OK).performClick();
        assertNotNull(field.getError());
        field.setText("not-an-email");
        dialog.findViewById(R.id.btn_OK).performClick();
        assertEquals("Enter correct email address", ShadowToast.getTextOfLatestToast());
        field.setText("demo@bratanor.test");
        dialog.findViewById(R.id.btn_OK).performClick();
        // The dialog closes before the server answers, and the confirmation toast arrives later.
        assertFalse(dialog.isShowing());
        waitToast("Password reset instructions have been sent to demo@bratanor.test");
    }

    @Test
    public void facebook_createsOrFindsUserF_opensEditorsChoice() throws Exception {
        socialSignIn(R.id.iw_facebook_signup, FacebookActivity.class, "login", "F");
    }

    @Test
    public void googlePlus_createsOrFindsUserG_opensEditorsChoice() throws Exception {
        socialSignIn(R.id.iw_googleplus_signup, AccountPickerActivity.class, "ok", "G");
    }

    /** Google connects but gives no person: the wait closes and the user is told. */
    @Test
    public void googlePlus_noPerson_closesWaitDialog() {
        // onConnected is called directly with no connection hint, standing for a Google connection
        // that yields no person.
        login.onConnected(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Person information is null", ShadowToast.getTextOfLatestToast());
    }

    /** A result arrives before either social button was tapped. */
    @Test
    public void resultBeforeSocialTap_isIgnored() {
        Intent other = new Intent(Intent.ACTION_VIEW);
        // The screen starts an unrelated intent so that a result reaches it while no social
        // sign-in is in progress.
        login.startActivityForResult(other, 0);
        shadowOf(login).receiveResult(other, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
    }

    @Test
    public void noNetwork_alertsAndSendsNothing() {
        offline(login);
        signIn("demo@bratanor.test", "secret123");
        assertNoInternetAlert();
        // Runs any queued work, so an empty Config email shows that no sign-in request completed.
        shadowOf(getMainLooper()).idle();
        assertTrue(Config.getEmail().isEmpty());
    }

    /** Ion's requests go to a server that answers each with a blank body. */
    @Test
    public void blankAnswer_showsBlankResponseToast() throws Exception {
        // Port 0 makes the system choose a free loopback port.
        HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        blank.createContext("/", ex -> {
            // The body is one space byte, so an answer arrives but it is blank.
            ex.sendResponseHeaders(200, 1);
            ex.getResponseBody().write(' ');
            ex.close();
        });
        blank.start();
        Ion.Config ion = Ion.getDefault(RuntimeEnvironment.getApplication()).configure();
        AsyncHttpRequestFactory usual = ion.getAsyncHttpRequestFactory();
        // Every Ion request keeps its path, method and headers, but its authority is rewritten to
        // the blank server.
        ion.setAsyncHttpRequestFactory((uri, method, headers) -> new AsyncHttpRequest(
                uri.buildUpon().encodedAuthority("127.0.0.1:" + blank.getAddress().getPort()).build(), method, headers));
        try {
            signIn("demo@bratanor.test", "secret123");
            waitToast(login.getString(R.string.blank_responce));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // Ion's default instance is shared by the whole JVM, so the usual factory is restored
            // even when the test fails.
            ion.setAsyncHttpRequestFactory(usual);
            blank.stop(0);
        }
    }
}
