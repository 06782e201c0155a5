/*
 * Signs the user in by one of three routes: email and password, Facebook, or Google+. The plain
 * route validates the fields and calls saveloginData directly. The social routes first obtain an
 * email and social id, then show a country dialog whose OK button calls saveloginData.
 * saveloginData sends everything to Rest.Login_User, and the answer comes back through notifyData,
 * which on success opens EditoeChoise as a new task. The onActivity field routes activity results
 * to the provider that launched them, and mSignInClicked, mIntentInProgress and mConnectionResult
 * coordinate Google connection failures with the sign-in button. onStop wipes the downloaded font
 * list and signs out of both providers.
 */
package com.bratanor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.facebook.Facebook;
import com.bratanor.facebook.FacebookUser;
import com.bratanor.facebook.OnFacebookLoginListener;
import com.bratanor.interfaces.OnNotify;
import com.bratanor.utility.InternalStorage;

import java.io.IOException;
import java.util.ArrayList;

public class LoginScreen extends BaseAppCompatActivity implements View.OnClickListener, OnNotify,
        OnFacebookLoginListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private TextView header_heading, signin_text, tv_forget_Password;
    ImageView header_back_btn;
    private TextView et_login_email, et_login_password;
    /**
     * Shared by all three routes and read by saveloginData; each route sets email and loginFrom
     * before sending.
     */
    private String email, password, loginFrom;

    private Dialog confirmation;

    /* Google */
    private GoogleApiClient mGoogleApiClient;
    /**
     * A flag indicating that a Sign-in intent has fired and the callback has not
     * occurred yet.
     */
    private boolean mIntentInProgress;
    /**
     * Set by signInWithGplus on a button tap, and cleared in onConnected or when the resolution is
     * canceled. While it is true, further Google taps are ignored and onConnectionFailed resolves
     * errors itself.
     */
    private boolean mSignInClicked;
    /**
     * The last failed connection that carries a resolution, kept so that resolveSignInError can
     * launch it once the user taps the Google button.
     */
    private ConnectionResult mConnectionResult;
    /**
     * Request code used to invoke sign in user interactions.
     */
    private static final int RC_SIGN_IN = 0;

    private ImageButton iw_facebook_signup, iw_googleplus_signup;


    /**
     * facebook Login
     */
    private Facebook facebook;
    private static final String TAG = "Login";
    /**
     * Null for a plain login unless an earlier social attempt on this screen set it, since nothing
     * clears it.
     */
    private String socialId;

    /**
     * Records which provider was started last; while it is null, equalsIgnoreCase returns false
     * for both checks and onActivityResult does nothing.
     */
    String onActivity;
    private Dialog selectCountry;
    /**
     * Set only by the country dialog and kept afterwards, so a later plain login sends the last
     * chosen value, or null if none was chosen.
     */
    private String country;
    String fbProfile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        getSupportActionBar().hide();

        init();
        // Created after init; it reports back through onFacebookLoginSuccess and
        // onFacebookLoginFailure.
        facebook = new Facebook(LoginScreen.this);
        // GPlus
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
    }

    /**
     * Hides the soft keyboard when a touch lands outside the focused EditText.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        // Acts only on UP and MOVE events while an EditText outside the android.webkit classes
        // holds focus; the event is always passed on to super afterwards.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the focused view's parent coordinates: with left 20,
            // screen x 20 and raw x 300, x = 300 + 20 - 20 = 300, which is then tested against
            // left and right.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.getWindow()
                        .getDecorView().getApplicationWindowToken(), 0);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void init() {
        header_back_btn = (ImageView) findViewById(R.id.header_back_btn);
        header_heading = (TextView) findViewById(R.id.header_heading);
        signin_text = (TextView) findViewById(R.id.signin_textview);

        // The fields are held as TextView, which is enough for getText and requestFocus.
        et_login_email = (TextView) findViewById(R.id.et_login_email);
        et_login_password = (TextView) findViewById(R.id.et_login_password);
        tv_forget_Password = (TextView) findViewById(R.id.tv_forget_Password);

        iw_facebook_signup = (ImageButton) findViewById(R.id.iw_facebook_signup);
        iw_googleplus_signup = (ImageButton) findViewById(R.id.iw_googleplus_signup);

        iw_facebook_signup.setOnClickListener(this);
        iw_googleplus_signup.setOnClickListener(this);

        header_heading.setText(R.string.signin_string);
        header_back_btn.setOnClickListener(this);

        signin_text.setOnClickListener(this);
        tv_forget_Password.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook results go to the SDK wrapper; Google results matter only for RC_SIGN_IN.
        if (Constants.FACEBOOK.equalsIgnoreCase(onActivity)) {
            facebook.onActivityResult(requestCode, resultCode, data);
        } else if (Constants.GOOGLE.equalsIgnoreCase(onActivity)) {
            if (requestCode == RC_SIGN_IN) {
                // A canceled resolution clears mSignInClicked, so later failures are only stored
                // and not resolved. Either way the client reconnects unless it is already
                // connecting, and a success lands in onConnected.
                if (resultCode != RESULT_OK) {
                    mSignInClicked = false;
                }
                mIntentInProgress = false;
                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_textview:
                loginFrom = Constants.SIMPLE;
                checkLoginValidation();
                break;
            case R.id.tv_forget_Password:
                showForgetPassword();
                break;
            case R.id.iw_facebook_signup:
                // The static LOGIN_FROM is set here, while the loginFrom field is set only after
                // the provider answers.
                Constants.LOGIN_FROM = Constants.FACEBOOK;
                onActivity = Constants.FACEBOOK;
                facebook.login(LoginScreen.this);
                break;
            case R.id.iw_googleplus_signup:
                // Ignores taps while a Google sign-in is already under way.
                if (!mSignInClicked) {
                    Constants.LOGIN_FROM = Constants.GOOGLE;
                    onActivity = Constants.GOOGLE;
                    signInWithGplus();
                }
                break;
            case R.id.header_back_btn:
                super.onBackPressed();
                break;

        }
    }

    private void checkLoginValidation() {
        Constants.LOGIN_FROM = Constants.SIMPLE;
        // Both values are trimmed, so a password made only of spaces counts as empty.
        password = et_login_password.getText().toString().trim();
        email = et_login_email.getText().toString().trim();

        // Email is checked before password, and focus moves to the first field that fails.
        if (!Utils.isValidEmail(email)) {
            display_toast(getResources().getString(R.string.enter_email));
            et_login_email.requestFocus();
        } else if (password.length() == 0) {
            display_toast(getResources().getString(R.string.enter_password));
            et_login_password.requestFocus();
        } else {
            Config.setDeviceType("A");
            Config.savePreferencese();
            saveloginData();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start; if an account is already usable, onConnected fires without a
        // tap, and otherwise onConnectionFailed stores the result.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        try {
            // An empty list overwrites DOWNLOADED_FONT_DATA on each stop; a write failure is only
            // printed, and the rest of onStop still runs.
            ArrayList<String> textdata = new ArrayList<String>();
            InternalStorage.writeObject(this, Constants.DOWNLOADED_FONT_DATA, textdata);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();

        // signOutFromGplus reconnects after clearing the account, so the disconnect here leaves
        // the client disconnected while the screen is stopped.
        if (mGoogleApiClient.isConnected()) {
            signOutFromGplus();
            mGoogleApiClient.disconnect();
        }
        // LoginManager is touched only once the SDK has been initialized.
        if(FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    public void display_toast(String msg) {
        Toast.makeText(LoginScreen.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to resolve any signin errors
     */
    private void resolveSignInError() {
        // Does nothing until onConnectionFailed has stored a result with a resolution;
        // onConnectionFailed calls back here once one arrives and mSignInClicked is set.
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                // Set before launching, so onConnectionFailed does not replace the stored result
                // while the resolution screen is open. If the launch fails, the flag is reset and
                // a new connect produces a fresh result.
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }


    private void getProfileInformation() {
        try {
            Utils.showProgressdialog(this, getResources().getString(R.string.wait));
            // A null person ends with a toast; any exception is printed and only closes the
            // progress dialog.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                socialId = currentPerson.getId();

                Log.d(TAG, "Name: , plusProfile: "
                        +", email: " + email);
                loginFrom = Constants.GOOGLE;
                Utils.dismissProgressdialog();
                // Create_Dialog builds a new dialog each time before it is shown.
                Create_Dialog();
                selectCountry.show();
            } else {
                Utils.dismissProgressdialog();
                Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProgressdialog();
        }
    }

    private void saveloginData() {
        Config.setDeviceType("A");
        Config.savePreferencese();
        // Device type is always "A"; socialId and country may be null on the plain route. The
        // reply comes back through notifyData.
        new Rest(this).Login_User(email, password, loginFrom, Config.getDeviceType(), Config.getLoginToken(), socialId, country, this);
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Also reached from the automatic connect in onStart, so the country dialog can appear
        // without a tap.
        mSignInClicked = false;
        // Get user's information
        getProfileInformation();
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Tries again at once whenever the connection is suspended.
        mGoogleApiClient.connect();

    }

    private void signOutFromGplus() {
        if (mGoogleApiClient.isConnected()) {
            // Clears the remembered account so that the next connect asks for one, then
            // reconnects.
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    private void signInWithGplus() {
        // While the client is connecting, the tap is ignored and mSignInClicked stays false.
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Without a resolution, only an error dialog is shown and no state changes.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
            return;
        }
        // While a resolution is on screen, new failures are dropped so the pending one is not
        // restarted.
        if (!mIntentInProgress) {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;

            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }


    @Override
    public void onFacebookLoginSuccess(FacebookUser facebookUser) {
        email = facebookUser.getEmailId();
        socialId = facebookUser.getId();
        // A missing or empty email falls back to the Facebook id, which is also sent as socialId.
        if (email == null || email.equals("")) {
            email = facebookUser.getId();
        }
        loginFrom = Constants.FACEBOOK;
        // If the id is empty as well, no dialog opens and nothing is sent.
        if (!email.equalsIgnoreCase("")) {
            Create_Dialog();
            selectCountry.show();
        }
    }

    @Override
    public void onFacebookLoginFailure(String errorMessage) {

    }

    public void showForgetPassword() {
        // Built fresh on each call and closed only by its two buttons, since outside touches are
        // disabled.
        final Dialog dialog1 = new Dialog(LoginScreen.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setContentView(R.layout.dialog_forget_password);
        final EditText edt_ForgotPassword = (EditText) dialog1.findViewById(R.id.edt_ForgotPassword);
        ((View) dialog1.findViewById(R.id.btn_OK)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Empty input marks the field with an error, and a non-empty but invalid address
                // shows a toast; only a valid address is sent, which also closes the dialog.
                if (edt_ForgotPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    edt_ForgotPassword.setError(getApplicationContext().getResources().getString(R.string.emailError));
                } else if (!Utils.isValidEmail(edt_ForgotPassword.getText().toString().trim())) {
                    display_toast("Enter correct email address");
                } else {
                    new Rest(LoginScreen.this).forgetPassword(edt_ForgotPassword.getText().toString().trim());
                    dialog1.dismiss();
                }
            }
        });
        ((View) dialog1.findViewById(R.id.btn_Cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                dialog1.dismiss();

            }
        });
        dialog1.show();
    }

    private void Create_Dialog() {
        // Builds a new non-cancelable dialog on each call, so the user must pick a country to
        // continue.
        selectCountry = new Dialog(this);
        selectCountry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectCountry.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectCountry.setCancelable(false);
        selectCountry.setContentView(R.layout.dialog_country);
        selectCountry.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final Button btn_country_OK = (Button) selectCountry.findViewById(R.id.btn_country_OK);
        final RadioButton radio_india = (RadioButton) selectCountry.findViewById(R.id.radio_india);
        final RadioButton radio_other = (RadioButton) selectCountry.findViewById(R.id.radio_other);
        final RadioGroup group = (RadioGroup) selectCountry.findViewById(R.id.radio_group);

        btn_country_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // India and Other are the only values sent; with neither checked, the dialog stays
                // open after the toast.
                if (radio_india.isChecked()) {
                    country = "India";
                    // country is set before saveloginData, which reads it.
                    saveloginData();
                    selectCountry.dismiss();

                } else if (radio_other.isChecked()) {
                    country = "Other";
                    saveloginData();
                    selectCountry.dismiss();
                } else {
                    Toast.makeText(LoginScreen.this, "Plese Select Any One", Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    @Override
    public void notifyData(Object data, Object message) {
        if(message instanceof Boolean) {
            boolean isError = (boolean) message;
            // Only a Boolean false counts as success; errors and other message types leave the
            // login screen in place.
            if (!isError) {
                Intent i = new Intent(this, EditoeChoise.class);
                // Clearing the task makes EditoeChoise the root, so back does not return to login.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }
    }

}
