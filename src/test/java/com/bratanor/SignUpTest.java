/*
 * Exercises RegistrationScreen and Referral_Code against the local server. Email registration must
 * have a country chosen, stores the push token held in Config, and ends in a dialog that shows the
 * new user's referral code, whose OK opens Referral_Code as a new task. Offline registration
 * stores nothing, Facebook sign-up takes the same dialog path, and a referral code is refused when
 * empty, accepted once and refused when applied again. Helpers and NEW_TASK come from SignInTest.
 */
package com.bratanor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.Extra.Utils;
import com.bratanor.activities.EditoeChoise;
import com.bratanor.activities.Referral_Code;
import com.bratanor.activities.RegistrationScreen;
import com.bratanor.customSPreference.Config;
import com.bratanor.gcm.RegistrationIntentService;
import com.facebook.FacebookActivity;
import com.google.android.gms.common.AccountPickerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.bratanor.SignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Registering by email (and by Facebook on the same screen) and entering a referral code. */
public class SignUpTest extends ServerTestBase {
    private RegistrationScreen screen;

    @Before
    public void open() {
        AccountPickerActivity.account = null;
        screen = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A country of 0 leaves every country radio button unchecked.
     */
    private void register(String email, int country) {
        int[] fields = {R.id.first_name, R.id.last_name, R.id.mobile, R.id.et_email, R.id.password};
        String[] values = {"Reena", "Roy", "9876543210", email, "secret99"};
        for (int i = 0; i < fields.length; i++) ((TextView) screen.findViewById(fields[i])).setText(values[i]);
        if (country != 0) ((RadioButton) screen.findViewById(country)).setChecked(true);
        screen.findViewById(R.id.next_btn_register).performClick();
    }

    /** The dialog shows the new user's own referral code; OK leads to Referral_Code. */
    private void assertReferralDialogLeadsOn() {
        // The referral dialog appears only after the server answers, so the wait is for a latest
        // dialog that has the description view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtDescription_auth) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Your Referral Code Is= " + Config.getRefralCode(),
                ((TextView) shown.findViewById(R.id.txtDescription_auth)).getText().toString());
        shown.findViewById(R.id.txtOk_auth).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Referral_Code.class.getName(), next.getComponent().getClassName());
        // Here the flags must equal NEW_TASK exactly, not merely include it.
        assertEquals(NEW_TASK, next.getFlags());
    }

    @Test
    public void email_needsCountry_thenStoresUser_withPushToken_showsReferralCode() throws Exception {
        RegistrationIntentService.onnotyfy = (data, message) -> { };
        // The service runs synchronously here so that Config holds a push token before
        // registering, and onnotyfy was set to a no-op just before.
        Robolectric.buildIntentService(RegistrationIntentService.class).handleIntent();
        String token = Config.getToken();
        String email = "reg" + System.nanoTime() + "@bratanor.test";
        register(email, 0);
        assertEquals("Plese Select Any One Country", ShadowToast.getTextOfLatestToast());
        // The same email can be reused because the refused first attempt never reached the server.
        register(email, R.id.radio_indias);
        assertReferralDialogLeadsOn();
        assertEquals(email, Config.getEmail());
        assertFalse(Config.getRefralCode().isEmpty());
        JSONObject stored = post(Api_Urls.URL_LOGIN, "login_from=S&email=" + email + "&password=secret99");
        // Signing in with the new credentials returns the stored regId, which must be the token
        // captured before registering.
        assertEquals(token, stored.getJSONObject("data").getString("regId"));
    }

    @Test
    public void email_noNetwork_alertsAndStoresNothing() throws Exception {
        String email = "off" + System.nanoTime() + "@bratanor.test";
        offline(screen);
        register(email, R.id.radio_others);
        assertNoInternetAlert();
        // The forgot-password endpoint knowing no account for the email shows that the offline
        // attempt stored nothing.
        assertEquals("No account found for this email",
                post(Api_Urls.URL_FORGET_PASSWORD, "email=" + email).getString("message"));
    }

    @Test
    public void facebook_signUp_showsReferralCode() {
        String email = "fbup" + System.nanoTime() + "@bratanor.test";
        social(screen, R.id.iw_facebook_signup, FacebookActivity.class, "login", email);
        assertReferralDialogLeadsOn();
        assertEquals(email, Config.getEmail());
    }

    /** Google connects but gives no person: the wait closes and the user is told. */
    @Test
    public void googlePlus_noPerson_closesWaitDialog() {
        screen.onConnected(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Person information is null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referralCode_emptyRefused_validRecorded_opensEditorsChoice() throws Exception {
        // The user is registered by a direct POST and stored through saveUserData, so
        // Referral_Code opens for a signed-in user without going through the registration screen.
        Utils.saveUserData(post(Api_Urls.URL_REGISTER, "firstname=Ravi&password=secret99&email=ref"
                + System.nanoTime() + "@bratanor.test").getJSONObject("data"), RuntimeEnvironment.getApplication());
        Referral_Code referral = Robolectric.buildActivity(Referral_Code.class).setup().get();
        referral.findViewById(R.id.btn_submit_refral).performClick();
        assertEquals("Enter referral code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(referral).getNextStartedActivity());

        ((TextView) referral.findViewById(R.id.et_refral_code)).setText("DEMO1");
        referral.findViewById(R.id.btn_submit_refral).performClick();
        Intent next = waitStarted(referral);
        assertEquals(EditoeChoise.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_TASK, next.getFlags());
        // A second submission after success gets the server's refusal as a toast.
        referral.findViewById(R.id.btn_submit_refral).performClick();
        waitToast("A referral code has already been applied");
    }
}
