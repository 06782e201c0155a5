/*
 * Takes a referral code after registration. Submit trims the field and, if anything is left, sends
 * it through Rest with this screen as listener; skip goes straight on. A successful answer and
 * skip both lead to openEditorChoice, while an error answer keeps the user here.
 */
package com.bratanor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.Extra.Rest;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.R;
import com.bratanor.interfaces.OnNotify;

/**
 * Shown after registration: a friend's referral code is sent to the server, or skipped.
 */
public class Referral_Code extends BaseAppCompatActivity implements View.OnClickListener, OnNotify {
    EditText et_refral_code;
    Button btn_submit_refral;
    TextView tv_skip_refral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_code);
        getSupportActionBar().hide();
        init();
    }

    private void init() {
        et_refral_code = (EditText) findViewById(R.id.et_refral_code);
        btn_submit_refral = (Button) findViewById(R.id.btn_submit_refral);
        tv_skip_refral = (TextView) findViewById(R.id.tv_skip_refral);
        btn_submit_refral.setOnClickListener(this);
        tv_skip_refral.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_refral:
                String code = et_refral_code.getText().toString().trim();
                // Whitespace-only input counts as empty; for example, "  " shows the prompt and
                // sends nothing.
                if (code.isEmpty()) {
                    Utils.displayToast(this, "Enter referral code");
                } else {
                    new Rest(this).sendRefralCode(code, this);
                }
                break;
            case R.id.tv_skip_refral:
                openEditorChoice();
                break;
        }
    }

    private void openEditorChoice() {
        Intent editorChoice = new Intent(this, EditoeChoise.class);
        // NEW_TASK combined with CLEAR_TASK empties the current task first, so pressing back from
        // the editor choice exits instead of returning to this screen.
        editorChoice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(editorChoice);
    }

    @Override
    public void notifyData(Object data, Object message) {
        // Only a Boolean false, meaning no error, moves on; a true value or a non-Boolean message
        // leaves the screen open.
        if (message instanceof Boolean && !(Boolean) message) {
            openEditorChoice();
        }
    }
}
