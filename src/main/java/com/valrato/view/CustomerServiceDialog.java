/*
 * Shows a titled dialog that hosts a FilletWebView with JavaScript and a Java bridge enabled, and
 * loads a given page in it. onCreate attaches the inflated layout, then loadPage configures the
 * web view once and loads the URL; the return and close buttons both just dismiss. Dismissal
 * always calls the static dismissCallback, which each constructor overwrites, so the callback of
 * the most recently constructed dialog is the one invoked. Views are found by resource name
 * through SdkGlobals.getResId.
 */
package com.valrato.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.utils.JsInterface;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;

import app.config.SdkGlobals;

/***
 * webview对话框
 */
public class CustomerServiceDialog extends Dialog implements View.OnClickListener {
    private Context context ;
    private String title;
    private String url;
    public static DismissCallback dismissCallback;
    private FilletWebView webView;
    private View contentView;
    public CustomerServiceDialog(Context context, String title, String url, DismissCallback dismissCb) {
        super(context, SdkGlobals.getResId(context, "valrato_MyDialog", "style"));
        this.context = context;
        this.title = title;
        this.url = url;
        // Assigns the static field; a null dismissCb leads to a NullPointerException when the
        // dialog is later dismissed.
        this.dismissCallback = dismissCb;
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_customerservicedialog", "layout"),null);
    }

    /**
     * Must run after setContentView, because every findViewById here searches the dialog's
     * content; onCreate keeps that order.
     */
    private void loadPage(final String contentUrl) {
        ImageView ivLoad = findViewById(SdkGlobals.getResId(context, "valrato_iv_load", "id"));
        LinearLayout llView = findViewById(SdkGlobals.getResId(context, "valrato_ll_view", "id"));
        TextView tvTitle = findViewById(SdkGlobals.getResId(context, "valrato_tv_title", "id"));
        View ivReturn = findViewById(SdkGlobals.getResId(context, "valrato_iv_return", "id"));
        ivReturn.setOnClickListener(this);
        findViewById(SdkGlobals.getResId(context, "valrato_iv_close", "id")).setOnClickListener(this);
        tvTitle.setText(title);
        // The null check limits the web view setup to the first call; later calls only load
        // content.
        if(webView == null){
            webView = findViewById(SdkGlobals.getResId(context, "hwsdk_web_customerservice", "id"));
            // A radius of 0 gives FilletWebView zero-sized corner paths, so this view is drawn
            // with square corners.
            webView.setRadius(0);
            webView.setBackgroundColor(Color.TRANSPARENT);//背景色
            webView.getBackground().setAlpha(0);//设置填充透明度 范围：0-255
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Android 5.0 and later, lets a secure page load insecure sub-resources;
                // earlier versions lack this setting.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.getSettings().setBlockNetworkImage(false);
            //缩放密度
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Maps screen density to a default zoom: high dpi gives FAR, medium gives MEDIUM, low
            // gives CLOSE, and any other value, such as 480 dpi, keeps the MEDIUM default set
            // above.
            switch (dm.densityDpi) {//根据densityDpi值判断手机分辨率
                case DisplayMetrics.DENSITY_HIGH:{
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                }
                case DisplayMetrics.DENSITY_MEDIUM:{
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                }
                case DisplayMetrics.DENSITY_LOW:{
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                }
            }
            webView.getSettings().setDefaultZoom(zoomDensity);
            JsInterface js = new JsInterface(context);
            // Exposes a JsInterface instance to page scripts as the global object AndroidWebView,
            // so its annotated methods can be called from JavaScript.
            webView.addJavascriptInterface(js, "AndroidWebView");
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.requestFocus(View.FOCUS_DOWN);
            // Requests focus on each touch down and up when the view lacks it, so text fields in
            // the page can take keyboard input. Returning false lets the WebView still handle the
            // touch normally.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                    }
                    return false;
                }
            });
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                    super.onReceivedError(view, request, error);

                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load instead of continuing to the page.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
        // The cast requires the context to be an Activity. When memory is low, only a toast is
        // shown and nothing loads.
        if(SdkUtils.isLowMemory((Activity)context)){
            new ToastHelper(context).showToast("运行内存不足，无法打开页面", false);
        }else if(!TextUtils.isEmpty(contentUrl)){
            webView.loadUrl(contentUrl);
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the return and close controls only dismiss the dialog; neither navigates back
        // within the page.
        if(v.getId() == SdkGlobals.getResId(context, "valrato_iv_return", "id") 
        		|| v.getId() == SdkGlobals.getResId(context, "valrato_iv_close", "id")){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        loadPage(url);
        // The listener fires on every dismissal, including the buttons and the system back key,
        // and passes the dialog's context to the callback.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCallback.onClosed(context);
            }
        });
    }
    
    /**
     * Implemented by callers that need to know, with the dialog's context, when the dialog has
     * been dismissed.
     */
    public static interface DismissCallback {
        public void onClosed(Context context);
    }
}
