/*
 * Shows the server's help page in an in-screen WebView under the shared header. The share and like
 * buttons are hidden, and the back button closes the screen.
 */
package com.bratanor.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.R;

/**
 * Help screen: the FAQ page of the server.
 */
public class AboutUs extends BaseAppCompatActivity {
    ImageView back_btn, share_btn, like_btn;
    TextView heading_text;
    WebView webview_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The layout draws its own header bar with back, share and like views, so the action bar
        // is hidden.
        getSupportActionBar().hide();
        init();
    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        like_btn = (ImageView) findViewById(R.id.like_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        webview_help = (WebView) findViewById(R.id.webview_help);
        heading_text.setText("Help");
        share_btn.setVisibility(View.GONE);
        like_btn.setVisibility(View.GONE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With its own WebViewClient set, links followed on the page load inside this WebView
        // instead of being handed to another app.
        webview_help.setWebViewClient(new WebViewClient());
        webview_help.loadUrl(Api_Urls.URL_HELP);
    }
}
