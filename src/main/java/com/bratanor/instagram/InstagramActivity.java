/*
 * Loads the Instagram authorization page in a WebView with JavaScript on, asking for
 * response_type=code and using the callback as the redirect. The WebViewClient checks each
 * navigation. Once a URL contains CALLBACKURL, it reads the "code" or "error" query parameter,
 * reports it to the static EditoeChoise.mListener and finishes, so the callback page itself never
 * loads. EditoeChoise.mListener has to be set before this screen opens.
 */
package com.bratanor.instagram;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.Extra.Api_Urls;
import com.bratanor.Extra.Utils;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.R;
import com.bratanor.activities.EditoeChoise;

/**
 * Instagram sign-in page. The code sent to the callback goes to EditoeChoise.mListener.
 */
public class InstagramActivity extends BaseAppCompatActivity {
    ImageView back_btn, share_btn, like_btn;
    TextView heading_text;
    WebView webview_instagram;
    /**
     * The redirect sent in the request is CALLBACKURL with an http scheme. The match below uses
     * contains, so the scheme of the actual redirect does not affect it.
     */
    private String redirectUri = "http://" + Api_Urls.CALLBACKURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);
        getSupportActionBar().hide();
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        back_btn = (ImageView) findViewById(R.id.header_back_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        like_btn = (ImageView) findViewById(R.id.like_btn);
        heading_text = (TextView) findViewById(R.id.header_heading);
        webview_instagram = (WebView) findViewById(R.id.webview_instagram);
        heading_text.setText("Instagram");
        share_btn.setVisibility(View.GONE);
        like_btn.setVisibility(View.GONE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview_instagram.getSettings().setJavaScriptEnabled(true);
        webview_instagram.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the callback. Every other URL,
                // including the sign-in pages, returns false and loads normally.
                if (url.contains(Api_Urls.CALLBACKURL)) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    // With no code, the error parameter is read instead. It may be null too, which
                    // gives the toast "Instagram login failed: null".
                    if (code != null) {
                        EditoeChoise.mListener.onComplete(code);
                    } else {
                        String error = uri.getQueryParameter("error");
                        Utils.displayToast(InstagramActivity.this, "Instagram login failed: " + error);
                        EditoeChoise.mListener.onError(error);
                    }
                    // finish comes after either answer, so the listener has already been told when
                    // this screen closes.
                    finish();
                    return true;
                }
                return false;
            }
        });
        // response_type=code asks for the code in the redirect's query string, which is where the
        // client above reads it.
        webview_instagram.loadUrl(Api_Urls.AUTHURL + "?client_id=" + "YOUR_CLIENT_ID"
                + "&redirect_uri=" + redirectUri + "&response_type=code");
    }
}
