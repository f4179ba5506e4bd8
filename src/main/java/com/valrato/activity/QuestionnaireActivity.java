/*
 * Shows the page named by the "url" extra in a FilletWebView and lets the user step back through
 * its history before the screen closes. onCreate stores the url, then initWebView finds the views,
 * configures the WebView through SdkUtils, installs a client that hands non-web links to other
 * apps, and loads the url unless memory is low. The back key and the on-screen back button both go
 * back in the page history first. onDestroy detaches and destroys the view.
 */
package com.valrato.activity;

import app.config.SdkGlobals;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;
import com.valrato.view.FilletWebView;

public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {
	private FilletWebView webView;
	/**
	 * Set in onCreate before initWebView loads it; inside shouldOverrideUrlLoading the parameter
	 * of the same name shadows this field.
	 */
	private String url;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is taken out of its layout before destroy(). The field is then cleared so the
		// destroyed view is not used again.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * 监听回退事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only when there is none left does the default
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The suppression covers the String overload of shouldOverrideUrlLoading used in the client
	 * below.
	 */
	@SuppressWarnings("deprecation")
	private void initWebView() {
		webView = findViewById(SdkGlobals.getResId(this, "webview", "id"));
		ImageView goback = findViewById(SdkGlobals.getResId(this, "iphoneback", "id"));
		goback.setOnClickListener(this);

		SdkUtils.configureWebView(this, webView, false, false);
		// 设置视图的客户端
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				request.isForMainFrame();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					errorResponse.getStatusCode();
					request.getUrl().equals(url);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The default handling cancels the load when the certificate check fails.
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				{
					try {
						// A link such as "mailto:x" or a custom app scheme is sent to the system
						// as ACTION_VIEW instead of loading in the page.
						if (!(url.startsWith("http://") || url.startsWith("https://"))) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							return true;
						}
					} catch (Exception e) {
						// If no app can open the scheme, startActivity throws and ends up here;
						// returning true still stops the WebView from trying to load it.
						return true;
					}
					// The default returns false, so the WebView loads http and https links itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		// When memory is low the toast is shown and the method returns, leaving the screen open
		// with an empty page.
		if (SdkUtils.isLowMemory(this)) {
			ToastHelper toastHelper = new ToastHelper(QuestionnaireActivity.this.getApplicationContext());
			toastHelper.showToast("运行内存不足，无法打开页面", false);
			return;
		} else {
			// 加载网址
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View view) {
		
		// The on-screen back button goes back in the page history if it can, otherwise it closes
		// the screen.
		if(view.getId() == SdkGlobals.getResId(this, "iphoneback", "id")){
			if(webView.canGoBack()){
				webView.goBack();
			}else {
				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window pans when the keyboard opens rather than resizing, so the page keeps its size
		// while form fields get focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(SdkGlobals.getResId(this, "valrato_questionnaire", "layout"));
		// VALRATO.Questionnaire always sets this extra and falls back to SdkGlobals.questionnaireUrl when
		// the given url is empty.
		url = getIntent().getStringExtra("url");
		// Must run after url is set, because initWebView loads it.
		initWebView();
	}

}
