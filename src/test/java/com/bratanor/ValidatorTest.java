/*
 * Drives each Validator check against a bare Robolectric activity. A refused value must return
 * false and open a dialog whose description text is the matching string resource. An accepted
 * value must return true. The last test shows the dialog's OK button taking the dialog off the
 * window.
 */
package com.bratanor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bratanor.Extra.Validator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Validator's branches as the registration form meets them: each refusal shows its own message. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {
    private Activity act;

    @Before
    public void open() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The check refused, and its dialog shows the message with this id. */
    private void refused(boolean result, int message) {
        assertFalse(result);
        // Reads the newest dialog, so each refusal is checked against the dialog it has just
        // opened.
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.txtDescription_auth);
        assertEquals(act.getString(message), shown.getText().toString());
    }

    @Test
    public void names() {
        refused(Validator.validateFName(act, "   "), R.string.first_name_error_msg);
        refused(Validator.validateFName(act, "@#!"), R.string.first_name_only_special_msg);
        refused(Validator.validateFName(act, "1234"), R.string.first_name_only_numeric_msg);
        // Fifteen letters are refused and fourteen accepted, so the first-name limit is fourteen
        // letters.
        refused(Validator.validateFName(act, "Bartholomewabcd"), R.string.first_name_error_msg_max);
        assertTrue(Validator.validateFName(act, "Bartholomewabc"));

        assertTrue("the last name is optional", Validator.validateLName(act, ""));
        refused(Validator.validateLName(act, "%%"), R.string.last_name_only_special_msg);
        // A leading minus still counts as numeric.
        refused(Validator.validateLName(act, "-42"), R.string.last_name_only_numeric_msg);
        // Thirteen letters are refused and twelve accepted, two fewer than the first name allows.
        refused(Validator.validateLName(act, "Roychowdhurys"), R.string.last_name_error_msg_max);
        assertTrue(Validator.validateLName(act, "Roychowdhury"));
    }

    @Test
    public void emailPasswordMobile() {
        // An address whose domain has no dot is refused.
        refused(Validator.isEmailValid(act, "reena@bratanor"), R.string.enter_valid_email);
        assertTrue(Validator.isEmailValid(act, "reena@bratanor.test"));

        refused(Validator.isValidPassword(act, ""), R.string.password_must_error_msg);
        refused(Validator.isValidPassword(act, "  abc  "), R.string.password_must_error_msg);
        assertTrue(Validator.isValidPassword(act, "secret"));

        refused(Validator.isValidMobileNumber(act, ""), R.string.phone_num_error_msg);
        // An inner space refuses the number, while a leading plus with a country code passes.
        refused(Validator.isValidMobileNumber(act, "98765 43210"), R.string.phone_num_error_msg);
        assertTrue(Validator.isValidMobileNumber(act, "+919876543210"));
    }

    /** OK takes the message off the screen's window, not only out of sight. */
    @Test
    public void ok_releasesTheDialog() {
        Validator.validateFName(act, "");
        Dialog shown = ShadowDialog.getLatestDialog();
        // Running the main looper first lets the dialog's window attach, so the detach checked
        // after the click is a real change.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown.getWindow().getDecorView().isAttachedToWindow());
        shown.findViewById(R.id.txtOk_auth).performClick();
        assertFalse(shown.getWindow().getDecorView().isAttachedToWindow());
    }
}
