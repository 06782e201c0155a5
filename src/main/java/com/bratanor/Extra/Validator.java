/*
 * Static form checks for names, email, password and phone that report a failure by showing one
 * shared translucent dialog with a message from string resources. Each validate method tests its
 * rules in a fixed order, shows the message for the first rule that fails and returns false, or
 * returns true when all pass. Every dialog is built by showOkDialog, which stores it in the static
 * confirmation field, so only one dialog is tracked at a time and each new call hides the previous
 * one before replacing it.
 */
package com.bratanor.Extra;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.bratanor.R;

public class Validator {

    /**
     * The single dialog being tracked; it is replaced on every showOkDialog call and set back to
     * null by the default OK, dismiss and cancel listeners.
     */
    private static Dialog confirmation;

    /**
     * Returns null when act is null; otherwise returns the field's value after building, which, if
     * an exception was printed midway, may be a dialog that was never shown.
     */
    public static Dialog showOkDialog(Activity act, View.OnClickListener leftClick,
                                      String message) {
        if (act != null) {
            try {
                if (confirmation != null && confirmation.isShowing()) {
                    // hide() does not fire the old dialog's dismiss listener, so that listener
                    // cannot null the field after it points at the new dialog.
                    confirmation.hide();
                }
                confirmation = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
                confirmation.setContentView(R.layout.show_ok_dialog);
                TextView txtOk_auth = (TextView) confirmation.findViewById(R.id.txtOk_auth);
                TextView txtDescription_auth = (TextView) confirmation.findViewById(R.id.txtDescription_auth);
                txtDescription_auth.setText(message);
                // A caller-supplied listener must close the dialog itself; none of the resetting
                // listeners are installed then, so the field keeps the dialog until the next call
                // replaces it.
                if (leftClick != null) {
                    txtOk_auth.setOnClickListener(leftClick);
                } else {
                    txtOk_auth.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmation.dismiss();
                            confirmation = null;
                        }
                    });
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
        } else
            return null;
    }

    /**
     * Check for first name for below:
     * Not more than Constants.MAXLENGTHOFFIRSTNAME characters
     * Can't consist only of special characters
     * Can't be numeric
     * Mandatory field
     *
     * @param act
     * @param fName
     * @return
     */

    public static boolean validateFName(Activity act, String fName) {

        // Both fName and act must be non-null, since trim() and getString() run before any check;
        // lengths use the trimmed text, but the special-character and numeric checks see it
        // untrimmed, so " 12" is not numeric.
        if (fName.trim().length() < Constants.MINIMUMLENGTHOFNAME) {
            showOkDialog(act, null,
                    act.getString(R.string.first_name_error_msg));

        } else if (checkStringsContainsOnlySpecialChar(fName)) {
            showOkDialog(act, null,
                    act.getString(R.string.first_name_only_special_msg));
        } else if (isNumeric(fName)) {
            showOkDialog(act, null,
                    act.getString(R.string.first_name_only_numeric_msg));

        } else if (fName.trim().length() <= Constants.MAXLENGTHOFFIRSTNAME) {
            return true;
        } else {
            showOkDialog(act, null,
                    act.getString(R.string.first_name_error_msg_max));

        }
        return false;
    }



    /**
     * Check for last name for below:
     * Not more than 12 characters
     * Can't be numeric
     * Can't consist only of special characters
     *
     * @param act
     * @param lName
     * @return
     */

    public static boolean validateLName(Activity act, String lName) {

            // There is no minimum-length rule here, so an empty last name passes: "" fails the
            // one-or-more special-character match, fails parseLong, and has length 0, which is
            // within the maximum.
            if (checkStringsContainsOnlySpecialChar(lName)) {
                showOkDialog(act, null,
                        act.getString(R.string.last_name_only_special_msg));
            } else if (isNumeric(lName)) {
                showOkDialog(act, null,
                        act.getString(R.string.last_name_only_numeric_msg));
            } else if (lName.trim().length() <= Constants.MAXLENGTHOFLASTNAME) {
                return true;
            } else {
                showOkDialog(act, null,
                        act.getString(R.string.last_name_error_msg_max));
            }
            return false;



    }



    public static boolean checkStringsContainsOnlySpecialChar(
            String inputString) {
        boolean find = false;
        try {
            // Wrapped in brackets with a trailing + below, the input matches only if it has at
            // least one character and every character is among those listed in this string; an
            // empty string gives false, and a null input throws inside the try and also gives
            // false.
            String splChrs = "/^[!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?]*$/";

            // true when every character is one of the special characters
            find = inputString.matches("[" + splChrs + "]+");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return find;
    }

    /**
     * check for value is numeric or not (parsable as long)
     *
     * @param value
     * @return
     */

    public static boolean isNumeric(String value) {
        boolean valid = false;
        try {
            // parseLong accepts an optional leading sign, so "-5" and "+5" count as numeric, while
            // "", " 5", "1.5", null and any value outside the long range throw and give false.
            Long.parseLong(value);
            valid = true;
        } catch (NumberFormatException nfe) {
            valid = false;
        }
        return valid;
    }



    /**
     * check for entered email is valid
     *
     * @param act
     * @param email
     * @return
     */
    public static boolean isEmailValid(Activity act, CharSequence email) {
        // matches() tests the whole input against the platform email pattern, so surrounding text
        // makes it fail.
        boolean isValid = Patterns.EMAIL_ADDRESS.matcher(email)
                .matches();
        if (!isValid) {
            showOkDialog(act, null, act.getString(R.string.enter_valid_email));
        }
        return isValid;
    }



    /**
     * valid password or empty
     *
     * @param act
     * @param pass
     * @return
     */
    public static boolean isValidPassword(Activity act, String pass) {
        boolean valid = true;
        // Both branches show the same message; length is measured after trimming, so " ab " counts
        // as 2 characters.
        if (pass.trim().length() == 0) {
            showOkDialog(act, null, act.getString(R.string.password_must_error_msg));
            valid = false;
        }
        else if (pass.trim().length()<Constants.MINIMUMLENGTHOFPASS){
            showOkDialog(act, null,
                    act.getString(R.string.password_must_error_msg));

            valid = false;
        }

        return valid;
    }

    public static boolean isValidMobileNumber(Activity act, String phone) {
        boolean valid = true;
        // Only a string that parses as a long passes, so "+919876543210" is accepted while spaces,
        // dashes or more than 19 digits are rejected; isNumeric already fails on an empty string.
        if (phone.isEmpty()||!isNumeric(phone) || phone.trim().length() == 0) {
            showOkDialog(act, null, act.getResources().getString(R.string.phone_num_error_msg));
            valid = false;
        }
        return valid;
    }







}
