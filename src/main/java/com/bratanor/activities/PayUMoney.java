/*
 * Runs a payment page for an order: the order id from the launching intent and the user id from
 * Config go to Rest.PayYouData, whose reply is an HTML string. notifyData loads that HTML into the
 * first web view and installs a client that hands every navigation to a second web view. That
 * second view follows links itself and checks each finished URL: one containing "success.php"
 * shows a toast and restarts EditoeChoise in a cleared task, and one containing "failure.php" only
 * shows a toast. The progress dialog is built up front so that load-error handlers can dismiss it.
 */
package com.bratanor.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Rest;
import com.bratanor.ExtraClass.BaseAppCompatActivity;
import com.bratanor.R;
import com.bratanor.customSPreference.Config;
import com.bratanor.interfaces.OnNotify;

public class PayUMoney extends BaseAppCompatActivity implements OnNotify {
    private ProgressDialog progress;
    private WebView webview_payment;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_umoney);

        progressStuff();

        Bundle bundle = getIntent().getExtras();
        // The order id is read under the same extra key that OrderForm uses for the product id;
        // init, and with it the request, runs only when that key is present.
        if (bundle != null && bundle.containsKey(Constants.ORDER_PRODECT_ID)) {
            orderId = bundle.getString(Constants.ORDER_PRODECT_ID);
            init();
        }
    }

    private void init() {
        webview_payment = (WebView) findViewById(R.id.webview_payment);
        webview_payment.getSettings().setJavaScriptEnabled(true);
        webview_payment.getSettings().setSaveFormData(true);
        webview_payment.getSettings().setBuiltInZoomControls(true);

        // A null or empty id shows a toast instead of making the request.
        if (orderId != null && !orderId.isEmpty()) {
            new Rest(PayUMoney.this).PayYouData(PayUMoney.this, Config.getUserId(), orderId);
        } else {
            Toast.makeText(PayUMoney.this, "Order Id is not found. pls fill address and order again", Toast.LENGTH_LONG).show();
        }
    }


    private void progressStuff() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage("Please wait...");
        progress.setCancelable(false);
    }

    @Override
    public void notifyData(Object data, Object message) {
        if (message instanceof Boolean) {

            boolean isError = (boolean) message;
            // The data is cast to String before the error flag is checked, so any reply must carry
            // a String or null.
            String html_data = (String) data;
            if (!isError) {
                if (html_data != null) {
                    // A null base URL loads the HTML without an origin. Navigations that the
                    // loaded page starts are routed through the client that openwebClient installs
                    // next.
                    webview_payment.loadDataWithBaseURL(null, html_data, "text/html", "UTF-8", null);
                    openwebClient();
                } else {
                    Toast.makeText(PayUMoney.this, "connection problem", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void openwebClient() {

        webview_payment.getSettings().setJavaScriptEnabled(true);
        webview_payment.getSettings().setJavaScriptEnabled(true);
        webview_payment.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview_payment.getSettings().setBuiltInZoomControls(true);


        // A load error shows the platform's description and dismisses the progress dialog; the
        // other callbacks only defer to the defaults.
        webview_payment.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PayUMoney.this, description, Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.e("lastMsg==>", url);

                // continue the payment flow in the second web view only; this view loads nothing
                WebView webview_new = (WebView) findViewById(R.id.webview_new);
                webview_new.getSettings().setJavaScriptEnabled(true);
                webview_new.getSettings().setDomStorageEnabled(true);
                webview_new.loadUrl(url);
                webview_new.setWebViewClient(new HelloWebViewClient());

                Toast.makeText(PayUMoney.this.getApplicationContext(), "url is===" + url, Toast.LENGTH_LONG).show();

                // Returning true keeps this first view on the HTML it was given.
                return true;
            }

            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    /**
     * Keeps all further navigation inside the second web view and watches page loads for the
     * payment result.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("url is ===", url);

            // Loads the URL in the same view, returns true so the platform does not handle it, and
            // installs a new client of the same class.
            view.loadUrl(url);
            view.setWebViewClient(new HelloWebViewClient());
            return true;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progress.dismiss();
            Toast.makeText(PayUMoney.this, description, Toast.LENGTH_SHORT).show();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("Url pagefinish2== ", url);


            // Matches by substring after trimming, so a URL with any host or query string that
            // contains "success.php" counts as success. Success always ends at EditoeChoise in a
            // cleared task.
            if (url.trim().contains("success.php")) {
                Toast.makeText(PayUMoney.this, "Success", Toast.LENGTH_LONG).show();
                Intent i = new Intent(PayUMoney.this, EditoeChoise.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else if (url.trim().contains("failure.php")) {
                Toast.makeText(PayUMoney.this, "Fail", Toast.LENGTH_LONG).show();
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("Url pagestart2== ", url);

        }

    }
}
