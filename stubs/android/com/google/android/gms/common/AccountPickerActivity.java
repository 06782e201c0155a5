// Stand-in account picker for the Google Play services sign-in, written for this project (the
// resolution that ConnectionResult.startResolutionForResult opens). The user types a name and an
// email and taps OK: the account is kept in `account` (the signed-in account of the stand-in) and
// the activity finishes with RESULT_OK and the extras "name" and "email". Back: RESULT_CANCELED.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AccountPickerActivity extends Activity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    /** The signed-in account ("name", "email"), or null when nobody is signed in. */
    public static Bundle account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("Name");
        name.setTag(EXTRA_NAME);
        final EditText email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setTag(EXTRA_EMAIL);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setTag("ok");
        layout.addView(name);
        layout.addView(email);
        layout.addView(ok);
        setContentView(layout);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle picked = new Bundle();
                picked.putString(EXTRA_NAME, name.getText().toString().trim());
                picked.putString(EXTRA_EMAIL, email.getText().toString().trim());
                account = picked;
                setResult(RESULT_OK, new Intent().putExtras(picked));
                finish();
            }
        });
    }
}
