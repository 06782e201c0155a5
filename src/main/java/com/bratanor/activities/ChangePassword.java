/*
 * Changes the user's password. On submit, the old and new passwords are checked by Validator, and
 * the new one must match its confirmation. Only then does Rest.changePassword send them. The back
 * button and submit share one click handler.
 */
package com.bratanor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.Extra.Validator;
import com.bratanor.R;

/**
 * Old, new and confirmed password; Rest.changePassword shows the server's answer.
 */
public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
    EditText et_old_password, et_new_password, et_confirm_password;
    Button btn_submit_password;
    ImageView header_back_btn, share_btn, like_btn;
    TextView heading_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().hide();
        init();
    }

    private void init() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        btn_submit_password = (Button) findViewById(R.id.btn_submit_password);
        header_back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        like_btn = (ImageView) findViewById(R.id.like_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        heading_text.setText("Change Password");
        share_btn.setVisibility(View.GONE);
        like_btn.setVisibility(View.GONE);
        // Both clickable views route to onClick, which tells them apart by view id.
        header_back_btn.setOnClickListener(this);
        btn_submit_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_btn:
                finish();
                break;
            case R.id.btn_submit_password:
                String oldPassword = et_old_password.getText().toString();
                String newPassword = et_new_password.getText().toString();
                // The && stops at the first failure, so an invalid old password skips the check on
                // the new one. The confirmation field is not validated itself, since matching a
                // valid new password makes it valid.
                if (Validator.isValidPassword(this, oldPassword) && Validator.isValidPassword(this, newPassword)) {
                    // The comparison is exact and untrimmed: a new password of "abc123" with a
                    // confirmation of "abc123 " counts as a mismatch and shows the toast.
                    if (newPassword.equals(et_confirm_password.getText().toString())) {
                        new Rest(this).changePassword(oldPassword, newPassword);
                    } else {
                        Utils.displayToast(this, "Passwords do not match");
                    }
                }
                break;
        }
    }
}
