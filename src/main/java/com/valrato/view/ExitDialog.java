/*
 * Shows an exit prompt whose content is a web page in a FilletWebView, with a close button and a
 * background drawable applied in onCreate. loadPage configures the web view once through
 * SdkUtils.configureWebView, then loads the URL unless memory is low. Links with schemes other
 * than http and https are handed to the system as view intents instead of being loaded in place.
 * Dismissing the dialog clears the static VALRATO.mExitListener.
 */
package com.valrato.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valrato.common.VALRATO;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;

import app.config.SdkGlobals;

/***
 * 退出游戏弹框内容
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context context ;
    private String url;
    private FilletWebView webView;
    private View contentView;
    /**
     * Unlike the other dialogs in this package, the theme style is passed in by the caller.
     */
    public ExitDialog(Context context,int style, String url) {
        super(context, style);
        this.context = context;
        this.url= url;
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_exitdialog", "layout"), null);
    }

    private void loadPage(final String contentUrl) {
        if(webView == null){
            webView = findViewById(SdkGlobals.getResId(context, "fy_web_exitdialog", "id"));
            SdkUtils.configureWebView(context,webView,false,false);
            webView.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Switches the view to a hardware layer each time a page starts loading.
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    Log.d("onReceivedSslError", "onReceivedSslError: ");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // http and https links keep the default handling. Any other link, such as
                        // a "tel:" or "market:" link, opens through an ACTION_VIEW intent, and
                        // returning true stops the WebView from loading it itself.
                        if(url.startsWith("http://") || url.startsWith("https://")) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                            return true;
                        }
                    }catch (Exception e){
                        return true;
                    }
                }

            });
        }
        // The low-memory check requires an Activity context; when memory is low, a toast replaces
        // the page load.
        if(SdkUtils.isLowMemory((Activity)context)){
            new ToastHelper(context).showToast("运行内存不足，无法打开页面", false);
        }else if(!TextUtils.isEmpty(contentUrl)){
            webView.loadUrl(contentUrl);
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == SdkGlobals.getResId(context, "fy_iv_dialogclose", "id")){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        RelativeLayout llRoot = findViewById(SdkGlobals.getResId(context, "rl_bgview", "id"));
        llRoot.setBackgroundResource(SdkGlobals.getResId(context, "valrato_frame_fillet", "drawable"));
        findViewById(SdkGlobals.getResId(context, "fy_iv_dialogclose", "id")).setOnClickListener(this);
        loadPage(url);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every route to dismissal, whether the close button or the back key, clears this
                // shared listener field.
                VALRATO.mExitListener = null;
            }
        });
    }
}
