/*
 * Base of the web dialogs. The constructor inflates the named layout and sets it as content at
 * once. On first show, onCreate finds the FilletWebView, configures it through SdkUtils, sets a
 * WebViewClient and loads the url. getWebView returns null until onCreate has run.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;

import com.valrato.utils.SdkUtils;

import app.config.SdkGlobals;

/***
 * 网页对话框：在 FilletWebView（id valrato_web_dialog）中加载 url，JsInterface 由 SdkUtils.configureWebView 挂上
 */
public class WebDialog extends Dialog {
    protected Context context;
    private String url;
    private FilletWebView webView;
    private View contentView;

    public WebDialog(Context context, int style, String url, String layout) {
        super(context, style);
        this.context = context;
        this.url = url;
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, layout, "layout"), null);
        setContentView(contentView);    // here, not in onCreate: a window size set before show() stays
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(SdkGlobals.getResId(context, "valrato_web_dialog", "id"));
        SdkUtils.configureWebView(context, webView, false, false);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    public FilletWebView getWebView() {
        return webView;
    }
}
