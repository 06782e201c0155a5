// Stand-in login page for the Facebook SDK sign-in, written for this project (LoginManager starts it
// for a result). The user types a name, an email and a gender and taps "Log in": the activity
// finishes with RESULT_OK and the extras "id" (derived from the email), "name", "email" and
// "gender". Back: RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

public class FacebookActivity extends Activity {
    static final String EXTRA_ID = "id";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_GENDER = "gender";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = field("Name", EXTRA_NAME, layout);
        final EditText email = field("Email", EXTRA_EMAIL, layout);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText gender = field("Gender", EXTRA_GENDER, layout);
        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setTag("login");
        layout.addView(logIn);
        setContentView(layout);

        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                Intent result = new Intent();
                result.putExtra(EXTRA_ID, String.valueOf(UUID.nameUUIDFromBytes(
                        ("facebook:" + mail.toLowerCase()).getBytes()).getMostSignificantBits() & Long.MAX_VALUE));
                result.putExtra(EXTRA_NAME, name.getText().toString().trim());
                result.putExtra(EXTRA_EMAIL, mail);
                result.putExtra(EXTRA_GENDER, gender.getText().toString().trim());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private EditText field(String hint, String tag, LinearLayout layout) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setTag(tag);
        layout.addView(field);
        return field;
    }
}
