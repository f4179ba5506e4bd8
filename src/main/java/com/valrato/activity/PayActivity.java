/*
 * Shows a payment web page, taken from the "url" extra, in a full-screen WebView and turns
 * app-scheme links into external activity launches. The close and return buttons report failure
 * (201) through PayFlow and finish. onResume shows a result dialog whose close reports success
 * (200) when pendingResult has been set. On destroy, when SdkGlobals.hFlag is "1" and a last user
 * id exists, the order is queried, and if the reply qualifies, two more queries are scheduled at 8
 * and 16 seconds. onCreate must set the static appContext before initViews and initWebView, since
 * both use it.
 */
package com.valrato.activity;

import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrato.model.DeviceInfo2;
import com.valrato.sdk.PayFlow;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;
import com.valrato.view.FilletWebView;
import com.valrato.view.GifImageView;
import com.valrato.view.ResultDialog;

import org.json.JSONException;

public class PayActivity extends Activity implements View.OnClickListener {
    private FilletWebView webView;
    /**
     * Stays "" if the intent has no extras; becomes null if the extras lack "url".
     */
    private String payUrl = "";
    private Boolean intentJumped = false;
    /**
     * Static: holds the most recently created PayActivity and is used by view setup, WebView setup
     * and the delayed order queries.
     */
    private static Context appContext;
    private RelativeLayout closeLayout;
    private ImageView closeButton;
    private ImageView returnButton;
    private GifImageView loadingView;
    private ImageView topCloseButton;
    /**
     * Set from outside this class. onResume shows the result dialog only while it is non-empty,
     * and onDestroy clears it.
     */
    public static String pendingResult = "";
    /**
     * Static so the null check in onResume stops a second dialog while one exists; onDestroy
     * dismisses it and sets it back to null.
     */
    private static ResultDialog resultDialog;
    /**
     * Runs on the main thread; onProgressChanged posts message 22 here when loading reaches 100.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    // Load URL
    private void loadPage(String url) {
        // Calls reload after loadUrl; any exception is printed and swallowed, so a failed load
        // leaves the loading view showing.
        try {
            webView.loadUrl(url);
            webView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls queryOrder with appContext after delayTime ms. The callbacks take no action on the
     * result. new Handler() binds to the calling thread's Looper.
     */
    public static void queryPayResultDelayed(final String type, long delayTime, final String userId) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkApiClient.getInstance().queryOrder(appContext, userId, type, new ResponseCallback() {
                    @Override
                    public void onResponse(String data) {

                    }
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        }, delayTime);
    }

    // init Views
    private void initViews() {
        // Init WebView
        webView = findViewById(getResources().getIdentifier("webview", "id", getPackageName()));

        // Init Loading view
        loadingView = findViewById(SdkGlobals.getResId(appContext, "gif", "id"));
        int gifResId = SdkGlobals.getResId(appContext, "valrato_loading", "drawable");
        loadingView.setGifResource(gifResId);

        // Init Close view
        closeLayout = findViewById(SdkGlobals.getResId(this, "valrato_rl_close", "id"));
        closeLayout.setEnabled(false);
        closeLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three views share onClick, which tells them apart by resource id.
        topCloseButton = findViewById(SdkGlobals.getResId(appContext, "ivclose", "id"));
        topCloseButton.setOnClickListener(this);

        // Init Title view
        RelativeLayout titleLayout = findViewById(SdkGlobals.getResId(appContext, "rl_title", "id"));
        returnButton = findViewById(SdkGlobals.getResId(appContext, "valrato_iv_return", "id"));
        returnButton.setOnClickListener(this);
        closeButton = findViewById(SdkGlobals.getResId(appContext, "valrato_iv_close", "id"));
        closeButton.setOnClickListener(this);
    }

    private void initWebView() {
        SdkUtils.configureWebView(appContext, webView, false, false);
        // Set WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading GIF once any page finishes, including pages loaded after
                // redirects.
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page with a certificate error, so it does not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // intentJumped is set before parsing, so it stays true even if parsing fails.
                // Component and selector are cleared and BROWSABLE is added, so the URI can only
                // reach activities that accept browsable intents. This branch then falls through
                // to the "jumppay" event and returns true.
                if (url.startsWith("intent://") || url.startsWith("alipays://")) {
                    try {
                        intentJumped = true;
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivityIfNeeded(intent, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeLayout.setEnabled(true);
                    }
                } else if (intentJumped) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.getContext().startActivity(intent);
                        SdkUtils.onUserEvent(appContext, "jumppay");
                    } catch (Exception e) {
                        new ToastHelper(PayActivity.this).showToast("请安装微信", false);
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("weixin://") || url.startsWith("http:") || url.startsWith("https:")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Any other scheme goes to the system as ACTION_VIEW; if no app handles it,
                    // the exception is only printed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        PayActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached from the intent/alipays branch and the other-scheme branch, so those are
                // logged even when the launch failed.
                SdkUtils.onUserEvent(appContext, "jumppay");

                return true;
            }
        });

        // Set WebChromeClient
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    Message msg = new Message();
                    msg.what = 22;
                    uiHandler.sendMessage(msg);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // Load URL
        loadPage(payUrl);
    }

    // Hide loading animation
    public void hideLoading() {
        // Guards calls made before initViews has found the loading view.
        if (loadingView == null) {
            return;
        }
        loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
    }

    // Click Event Handler
    @Override
    public void onClick(View v) {
        // Both close buttons count as an abandoned payment: PayFlow gets 201 with "支付失败" before
        // the activity finishes.
        if (v.getId() == getResources().getIdentifier("ivclose", "id", getPackageName()) ||
                v.getId() == getResources().getIdentifier("valrato_iv_close", "id", getPackageName())) {
            PayFlow.notifyHandler(201, "支付失败");
            finish();
        } else if (v.getId() == getResources().getIdentifier("valrato_iv_return", "id", getPackageName())) {
            // Return first walks back through the WebView's history; only with no history left
            // does it report failure and close.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // 无法后退时按关闭处理
                PayFlow.notifyHandler(201, "支付失败");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();

        setContentView(getResources().getIdentifier("valrato_pay", "layout", getPackageName()));
        if (bundle != null) {
            payUrl = bundle.getString("url");
        }
        // Must come before initViews and initWebView, which resolve resources and configure the
        // WebView through appContext.
        appContext = PayActivity.this;

        // 初始化
        initViews();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when hFlag is "1" and a last user id is known. It queries with an empty type
        // string. A deviceName of "0" in the parsed reply logs "paysuc" and schedules two
        // follow-ups, tagged "FyPay_1:" and "FyPay_2:" plus the raw reply, at 8000 and 16000 ms,
        // then resets the pay state for that user.
        if(android.text.TextUtils.equals(SdkGlobals.hFlag,"1") && !TextUtils.isEmpty(SdkGlobals.lastUserId)){
            SdkApiClient.getInstance().queryOrder(this, SdkGlobals.lastUserId, "", new ResponseCallback() {
                @Override
                public void onResponse(String data) {
                    if (data != null) {
                        try {
                            // Only JSONException is caught; any other failure here reaches the
                            // callback's caller.
                            DeviceInfo2 deviceInfo = (DeviceInfo2) ResponseParser.parsePayInfo(data);
                            if (android.text.TextUtils.equals(deviceInfo.getDeviceName(), "0")) {
                                SdkUtils.onUserEvent(PayActivity.this, "paysuc");
                                if (!TextUtils.isEmpty(deviceInfo.getDeviceModel()) && !deviceInfo.getDeviceModel().contains("alipay")) {
                                    if (deviceInfo.getDeviceModel().contains("wechat")) {
                                    } else {
                                    }
                                }
                                // 第一次查询 ，8s
                                queryPayResultDelayed("FyPay_1:" + data, 8000, SdkGlobals.lastUserId);
                                // 第二次查询 ，16s
                                queryPayResultDelayed("FyPay_2:" + data, 16000, SdkGlobals.lastUserId);
                                SdkUtils.resetPayState(SdkGlobals.lastUserId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(int code, String msg) {}
            });
        }
        // resultDialog
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }

        // Clearing the statics lets the next PayActivity start without a stale dialog or result.
        resultDialog = null;
        pendingResult = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without super skips Activity's default key handling, back included, so
        // the page is left only through its buttons.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built once per non-empty pendingResult and cannot be cancelled, so the
        // user must press its close control, which reports 200 with "支付成功".
        if (!TextUtils.isEmpty(pendingResult) && resultDialog == null) {
            resultDialog = new ResultDialog(this, getResources().getIdentifier("valrato_MyDialog", "style", getPackageName()), "支付页面关闭，支付结果请查看订单记录!", new ResultDialog.ResultListener() {
                @Override
                public void onClick(String value) {
                    // Only the value "close" is acted on; any other value leaves the dialog
                    // showing.
                    if (value.equals("close")) {
                        if (resultDialog != null) {
                            resultDialog.dismiss();
                        }
                        PayFlow.notifyHandler(200, "支付成功");
                        finish();
                    }
                }
            });
            resultDialog.setCancelable(false);
            resultDialog.show();
        }
    }
}
