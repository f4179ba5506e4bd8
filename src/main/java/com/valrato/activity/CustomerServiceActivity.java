/*
 * Shows the page named by the intent's url extra in the SDK layout's web view, with its corner
 * rounding turned off.
 */
package com.valrato.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.valrato.utils.SdkUtils;
import com.valrato.view.FilletWebView;

import app.config.SdkGlobals;

/**
 * Customer service web page for the "url" extra (JsInterface.JavascriptToDown).
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view id are looked up by name at run time, so both resource names must
        // exist in the package.
        setContentView(SdkGlobals.getResId(this, "valrato_webactivity", "layout"));
        FilletWebView webView = findViewById(SdkGlobals.getResId(this, "valrato_web_activity", "id"));
        webView.setRadius(0);
        SdkUtils.configureWebView(this, webView, false, false);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
