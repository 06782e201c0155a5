package com.bratanor.ExtraClass;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * AppCompatActivity with a shortcut that opens another screen by its class.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    public void startActivity(Class<?> startAct) {
        Intent intent = new Intent(this, startAct);
        startActivity(intent);
    }
}
