/*
 * Activity whose whole content is a WebView with JavaScript enabled; it loads the game hub's web
 * pay page with the intent's order and session extras URL-encoded into the query. The plain
 * WebViewClient keeps followed links inside this view instead of handing them to a browser.
 */
package com.eldevex.jdsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the game hub's pay page for the "order" and "session" extras.
 */
public class WebViewDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        try {
            // URLEncoder turns a space into +, so the session "session 1" is sent as
            // session=session+1.
            webView.loadUrl("http://api.gamehub.example/index.php?r=order/webpay"
                    + "&order_no=" + URLEncoder.encode(getIntent().getStringExtra("order"), "utf-8")
                    + "&session=" + URLEncoder.encode(getIntent().getStringExtra("session"), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
