/*
 * Shows the SDK login screen: account and password login, visitor registration, Google, Facebook
 * and bind-page login, and an in-place platform registration panel. SdkGlobals flags decide which
 * controls appear. On creation it may log in automatically, choosing the path from the stored last
 * login type. Each login or registration path shows a load dialog and sends a request through
 * SdkApiClient, parses the reply into a DeviceDetail and branches on its code: 0 is success, -2
 * shows an instructions dialog, -100 re-initialises and repeats the call, and anything else is an
 * error. Outcomes are posted to messageHandler on the main looper, which finishes the activity on
 * success or restores the login views and reports failure. The account dropdown is shown through a
 * timer task that posts to the same handler.
 */
package com.valrato.activity;

import app.adapter.ItemCountAdapter;
import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.common.InitListener;
import com.valrato.hw.FacebookHelper;
import com.valrato.hw.GoogleSignInUtils;
import com.valrato.hw.LoginInfo;
import com.valrato.hw.SignInCallback;
import com.valrato.model.DeviceDetail;
import com.valrato.sdk.InitData;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.AccountManager;
import com.valrato.utils.DialogManager;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.TimeLimitManager;
import com.valrato.view.CustomerServiceDialog;
import com.facebook.AccessToken;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Implements View.OnClickListener so that a single onClick serves every clickable view registered
 * in initialize().
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Whether stored credentials or the last third-party login are replayed without user input. It
	 * defaults to true and is replaced in onCreate by the isautologin extra, which also defaults
	 * to true when absent.
	 */
	private boolean autoLogin = true;
	
	/**
	 * The whole login screen. It is hidden while an automatic login, a web dialog or a request
	 * runs in its place, and shown again on failure or when a dialog closes.
	 */
	private RelativeLayout rl_loginview;
	/**
	 * Inner panel with the login methods. It is hidden when an automatic credential login starts
	 * and is swapped with the registration panel when registering.
	 */
	private LinearLayout ll_loginview;// 登录布局
	
	private EditText edit_username;
	private EditText edit_userpwd;
	private ImageView iv_pwdshow;
	private TextView tv_registeraccount;
	private TextView tv_forgetpwd;
	private Button bt_login;
	private Button applebt;
	private Button bt_accountlogin;
	private Button googlelogin;
	private Button facebooklogin;// FaceBook登录
	private CheckBox checkbox;
	private RelativeLayout rl_usernamelayout;
	private PopupWindow popupWindow;
	/**
	 * Screen bounds of the username row, filled by getGlobalVisibleRect when the popup is built
	 * and refreshed again just before the popup is shown.
	 */
	private Rect usernameRect;// 监听outRect
	private TextView tvstatement;
	/**
	 * Background timer that delays showing the account popup; it is created in initialize and
	 * cancelled in onDestroy.
	 */
	private Timer timer;// 用于获取弹窗

	// 平台注册界面
	private LinearLayout ll_registerview;
	private ImageView iv_return;
	private ImageView iv_close;
	private EditText edit_registerusername;
	private EditText edit_registeruserpwd;
	private EditText edit_registeruserpwd2;
	private ImageView iv_registerpwdshow;
	private ImageView iv_registerpwdshow2;
	private TextView tv_registerstatement;
	private Button bt_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initialize(), which reads AccountManager's account lists and stores to fill
		// the fields and to choose the automatic login.
		AccountManager.init(this);
		// The layout is looked up by name at runtime through SdkGlobals.getResId, and it must be
		// set before any findViewById call in initialize() can find its views.
		setContentView(SdkGlobals.getResId(this, "valrato_login", "layout"));
		autoLogin = getIntent().getBooleanExtra("isautologin", true);
		initialize();
	}

	/***
	 * 初始化
	 */
	private void initialize() {
		// 根据ID，获取实例
		// 用户登录
		rl_loginview = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_rl_loginview", "id"));

		ll_loginview = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_ll_loginview", "id"));

		rl_usernamelayout = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_rl_username", "id"));

		edit_username = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_edit_username", "id"));

		edit_userpwd = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_edit_userpwd", "id"));

		findViewById(SdkGlobals.getResId(LoginActivity.this,
				"valrato_rl_accountlistview", "id")).setOnClickListener(this);

		iv_pwdshow = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_iv_pwdshow", "id"));
		iv_pwdshow.setOnClickListener(this);

		tv_registeraccount = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_tv_registeraccount", "id"));
		tv_registeraccount.setOnClickListener(this);
		// TextUtils.equals is null-safe, so an unset flag simply hides the link; only the exact
		// string 1 shows it.
		if (TextUtils.equals(SdkGlobals.isRegister, "1"))// 平台注册
		{
			tv_registeraccount.setVisibility(View.VISIBLE);
		} else {
			tv_registeraccount.setVisibility(View.GONE);
		}

		tv_forgetpwd = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_tv_forgotpassword", "id"));
		tv_forgetpwd.setOnClickListener(this);

		bt_login = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_bt_login", "id"));
		bt_login.setOnClickListener(this);

		bt_accountlogin = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_bt_accountlogin", "id"));
		bt_accountlogin.setOnClickListener(this);
		// The visitor button follows the same rule of showing only for 1, but registerAccount
		// blocks visitor registration only when the flag is exactly 0.
		if (TextUtils.equals(SdkGlobals.isVisitor, "1"))// 游客登陆
		{
			bt_accountlogin.setVisibility(View.VISIBLE);
		} else {
			bt_accountlogin.setVisibility(View.GONE);
		}

		applebt = findViewById(SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_applelogin", "id"));
		applebt.setOnClickListener(this);
		// The bind-page button is shown only when bindUrl is non-empty, since startBindActivity
		// builds its page address from that value.
		if (TextUtils.isEmpty(SdkGlobals.bindUrl)) {
			applebt.setVisibility(View.GONE);
		} else {
			applebt.setVisibility(View.VISIBLE);
		}
		googlelogin = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_bt_googlelogin", "id"));
		googlelogin.setOnClickListener(this);

		facebooklogin = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_bt_facebooklogin", "id"));
		facebooklogin.setOnClickListener(this);

		// 账号登陆协议
		LinearLayout ll_protocol = findViewById(SdkGlobals
				.getResId(LoginActivity.this, "valrato_ll_loginprotocol", "id"));
		checkbox = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_cb_select", "id"));

		tvstatement = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_tv_protocol", "id"));
		// The login panel and the registration panel each get their own spannable, built by
		// separate calls to handleAgreementText.
		setupProtocolText(tvstatement);

		// 账号注册界面
		ll_registerview = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_ll_registerview", "id"));

		iv_return = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_iv_return", "id"));
		iv_return.setOnClickListener(this);

		iv_close = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_iv_close", "id"));
		iv_close.setOnClickListener(this);

		edit_registerusername = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_edit_registerusername", "id"));

		edit_registeruserpwd = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_edit_registeruserpwd", "id"));

		edit_registeruserpwd2 = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_edit_registeruserpwd2", "id"));

		iv_registerpwdshow = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_iv_registerpwdshow", "id"));
		iv_registerpwdshow.setOnClickListener(this);

		iv_registerpwdshow2 = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_iv_registerpwdshow2", "id"));
		iv_registerpwdshow2.setOnClickListener(this);

		tv_registerstatement = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_tv_registerprotocol", "id"));
		setupProtocolText(tv_registerstatement);

		// 用户协议显示和隐藏
		if (TextUtils.equals(SdkGlobals.isProtocol, "1"))
		{
			// With isProtocol other than 1, the agreement row and its checkbox are hidden. Every
			// checkbox test in onClick and submitLogin is then skipped, because each test also
			// requires isProtocol to equal 1.
			ll_protocol.setVisibility(View.VISIBLE);
			tv_registerstatement.setVisibility(View.VISIBLE);
		} else {
			ll_protocol.setVisibility(View.GONE);
			tv_registerstatement.setVisibility(View.GONE);
		}

		bt_register = findViewById(SdkGlobals.getResId(
				LoginActivity.this, "valrato_bt_register", "id"));
		bt_register.setOnClickListener(this);
		// Pre-checked, so the agreement checks pass unless the user unticks the box.
		checkbox.setChecked(true);
		// Used only by the account-list tap to delay showing the popup.
		timer = new Timer();

		// 自动登录 自动填写
		if (AccountManager.accountDatabase.hasAccount()) {
			String username = "", password = "", uid = "", time = "";
			// Each value is the first entry of its list, or an empty string when the list is null
			// or empty; the four lists are read at the same index.
			username = AccountManager.accounts != null && AccountManager.accounts.size() > 0 ? AccountManager.accounts.get(0) : "";
			password = AccountManager.passwords != null && AccountManager.passwords.size() > 0 ? AccountManager.passwords.get(0) : "";
			uid = AccountManager.uids != null && AccountManager.uids.size() > 0 ? AccountManager.uids.get(0) : "";
			time = AccountManager.times != null && AccountManager.times.size() > 0 ? AccountManager.times.get(0) : "";
			// The stored value must be a decimal integer string; anything else makes
			// Integer.parseInt throw NumberFormatException out of onCreate.
			TimeLimitManager.elapsedSeconds = Integer.parseInt(AccountManager.accountDatabase.getPref("fyaccount_file_name", "fyonlinetime_1"));
			edit_username.setText(username);
			edit_userpwd.setText(password);
		}

		// Runs last because it reads the views bound above and may hide them or start a request at
		// once.
		autoLogin();
	}

	/**
	 * 自动登录 自动填写
	 */
	private void autoLogin() {
		// Branches on the stored last login type: 1 is Google, 2 replays the stored bind-page code
		// and id_token, and 3 is Facebook. Any other value takes the account path in default.
		switch (AccountManager.accountDatabase.getPref("LoginType", "logintype")) {
			default: {// 账号登录
				// With a saved account, the fields are filled and the online seconds restored.
				// When autoLogin is set, empty credentials lead to visitor registration and full
				// credentials lead to a direct login.
				if (AccountManager.accountDatabase.hasAccount()) {
					String username = "", password = "", uid = "", time = "";
					username = AccountManager.accounts != null && AccountManager.accounts.size() > 0 ? AccountManager.accounts.get(0) : "";
					password = AccountManager.passwords != null && AccountManager.passwords.size() > 0 ? AccountManager.passwords.get(0) : "";
					uid = AccountManager.uids != null && AccountManager.uids.size() > 0 ? AccountManager.uids.get(0) : "";
					time = AccountManager.times != null && AccountManager.times.size() > 0 ? AccountManager.times.get(0) : "";
					TimeLimitManager.elapsedSeconds = Integer.parseInt(AccountManager.accountDatabase.getPref("fyaccount_file_name", "fyonlinetime_1"));
					SdkUtils.logSdk("---fragment-------用户在线时长----->" + TimeLimitManager.elapsedSeconds);
					edit_username.setText(username);
					edit_userpwd.setText(password);
					// 自动登录
					if (autoLogin) {
						if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
							// The whole screen is hidden during automatic visitor registration; a
							// failure posts code 24, which makes it visible again.
							rl_loginview.setVisibility(View.GONE);
							// 获取用户数据游客注册
							registerAccount("visitor", "", "", "", "");
						} else {
							// 账号登录
							loginWithCredentials("user", username, password, "", "");
							ll_loginview.setVisibility(View.GONE);// 登录方式不显示
							// This break leaves the switch early, so the popup event below is not
							// logged once a credential login has started.
							break;
						}
					}
				} else if (!AccountManager.accountMapStore.isDataValid(this) || !SdkUtils.hasStoragePermission(this)) {
					rl_loginview.setVisibility(View.GONE);
					// 获取用户数据游客注册
					registerAccount("visitor", "", "", "", "");
				} else {
					// This branch fills the fields from the AccountManager lists but, unlike the
					// first branch, does not restore elapsedSeconds.
					String username = "", password = "", uid = "", time = "";
					username = AccountManager.accounts != null && AccountManager.accounts.size() > 0 ? AccountManager.accounts.get(0) : "";
					password = AccountManager.passwords != null && AccountManager.passwords.size() > 0 ? AccountManager.passwords.get(0) : "";
					uid = AccountManager.uids != null && AccountManager.uids.size() > 0 ? AccountManager.uids.get(0) : "";
					time = AccountManager.times != null && AccountManager.times.size() > 0 ? AccountManager.times.get(0) : "";
					edit_username.setText(username);
					edit_userpwd.setText(password);
					// 自动登录
					if (autoLogin) {
						if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
							rl_loginview.setVisibility(View.GONE);
							// 获取用户数据游客注册
							registerAccount("visitor", "", "", "", "");
						} else {
							// 账号登录
							loginWithCredentials("user", username, password, "", "");
							ll_loginview.setVisibility(View.GONE);// 登录方式不显示
							break;
						}
					}
				}
				// Reached on every outcome of the default path except a started credential login,
				// including visitor registration and autoLogin being false.
				SdkUtils.onUserEvent(LoginActivity.this, "popup");
				break;
			}
			case "1": {// 谷歌登陆
				// When autoLogin is false the Google case does nothing, and the login screen stays
				// as laid out.
				if (autoLogin) {
					rl_loginview.setVisibility(View.GONE);// 登录界面不显示
					GoogleSignInUtils.signIn(LoginActivity.this, false, new SignInCallback() {
						@Override
						public void onSuccess(Object data) {
							LoginInfo fguser = (LoginInfo) data;
							if (fguser != null) {
								loginWithThirdParty(fguser);
							}
						}
						@Override
						public void onFailure(String data) {
							Log.i("hw", "GoogleLogFail" + (data));
							// A failed automatic Google sign-in brings the hidden login screen
							// back and shows the error text.
							rl_loginview.setVisibility(View.VISIBLE);
							showToast(data, false);
						}
					});
				}
				break;
			}
			case "2": {// 苹果登录
				if (autoLogin) {
					rl_loginview.setVisibility(View.GONE);
					LoginInfo fguser = new LoginInfo();
					fguser.setLoginType("2");
					// The stored code and id_token are placed in extra and token, the same fields
					// that onActivityResult fills from a fresh bind result.
					String code = AccountManager.accountDatabase.getPref("AppleLoginMsg", "code");
					fguser.setExtra(code);
					String idToken = AccountManager.accountDatabase.getPref("AppleLoginMsg", "id_token");
					fguser.setToken(idToken);
					loginWithThirdParty(fguser);
				}
				break;
			}
			case "3": {// FaceBook登录
				if (autoLogin) {
					rl_loginview.setVisibility(View.GONE);
					AccessToken accessToken = AccessToken.getCurrentAccessToken();
					// A cached, unexpired Facebook token is used directly through its user id and
					// token, which skips the interactive login.
					boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
					Log.i("hw", "facebook isLoggedIn:-----------------" + isLoggedIn);
					if (isLoggedIn) {// 已登录，获取用户信息
						Log.i("hw", "facebook:" + accessToken.getUserId());
						LoginInfo fguser = new LoginInfo();
						fguser.setLoginType("3");
						fguser.setUserId(accessToken.getUserId());
						fguser.setToken(accessToken.getToken());
						loginWithThirdParty(fguser);
					} else {
						// 使用 SDK封装好的登陆模块进行登陆
						FacebookHelper.login(LoginActivity.this, false, new SignInCallback() {
							@Override
							public void onSuccess(Object data) {
								LoginInfo fguser = (LoginInfo) data;
								if (fguser != null) {
									loginWithThirdParty(fguser);
								}
							}
							// 失败
							@Override
							public void onFailure(String data) {
								Log.i("hw", "FacebookFail" + (data));
								rl_loginview.setVisibility(View.VISIBLE);
								showToast(data, false);
							}
						});
						// Returning here ends autoLogin just as the break would; the result
						// arrives later through the callback.
						return;
					}
				}
				break;
			}
		}
	}

	/**
	 * 设置服务条款和隐私政策点击事件及字体颜色,并填充内容
	 */
	private SpannableString handleAgreementText() {
		// 文本内容
		String strText = "註冊表示您同意" + "服務條款" + "及" + "隱私權政策";
		// 需要设置点击事件或样式的文本的开始和结束位置
		int spStartIndex1 = strText.indexOf("服務條款");
		// The first span ends where 及 begins. In this 17-character text, 服務條款 starts at 7 and 及
		// sits at 11, which gives the range [7, 11); the second span covers 隱私權政策 as [12, 17).
		// Because indexOf finds only the first match, each marker must stay unique if the wording
		// changes.
		int spEndIndex1 = strText.indexOf("及");
		int spStartIndex2 = strText.indexOf("隱私權政策");
		int spEndIndex2 = strText.length();
		// 创建SpannableString对象
		SpannableString spannableString = new SpannableString(strText);
		// 设置下划线
		UnderlineSpan underlineSpan1 = new UnderlineSpan();
		// Underline, click and color spans are laid over the same two ranges, so the two links
		// look and behave alike.
		spannableString.setSpan(underlineSpan1, spStartIndex1, spEndIndex1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		UnderlineSpan underlineSpan2 = new UnderlineSpan();
		spannableString.setSpan(underlineSpan2, spStartIndex2, spEndIndex2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 点击事件
		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// An empty terms URL shows a toast instead of opening a dialog.
				if (TextUtils.isEmpty(SdkGlobals.userProtocolUrl)) {
					showToast("鏈接為空", false);
					return;
				}
				// The login screen is hidden while the web dialog is up, and the dialog's close
				// callback restores it.
				rl_loginview.setVisibility(View.GONE);

				DialogManager.showCustomerService(LoginActivity.this,
						"服務條款",
						SdkGlobals.userProtocolUrl,
						new CustomerServiceDialog.DismissCallback() {
							@Override
							public void onClosed(Context activity) {
								rl_loginview.setVisibility(View.VISIBLE);
							}
						});
			}
		};
		spannableString.setSpan(clickableSpan1, spStartIndex1, spEndIndex1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 文字颜色
		ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
				SdkGlobals.getColorByName(LoginActivity.this, "valrato_colors"));
		// Both links take the color resource named valrato_colors.
		spannableString.setSpan(foregroundColorSpan1, spStartIndex1,
				spEndIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 点击事件
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 此处点击相应
				if (TextUtils.isEmpty(SdkGlobals.privacyProtocolUrl)) {
					showToast("鏈接為空", false);
					return;
				}
				rl_loginview.setVisibility(View.GONE);

				DialogManager.showCustomerService(LoginActivity.this,
						"隱私權政策",
						SdkGlobals.privacyProtocolUrl,
						new CustomerServiceDialog.DismissCallback() {
							@Override
							public void onClosed(Context activity) {
								rl_loginview.setVisibility(View.VISIBLE);
							}
						});
			}
		};
		spannableString.setSpan(clickableSpan2, spStartIndex2, spEndIndex2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 文字颜色
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
				SdkGlobals.getColorByName(LoginActivity.this, "valrato_colors"));
		spannableString.setSpan(foregroundColorSpan2, spStartIndex2,
				spEndIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;

	}

	/**
	 * 账号登录
	 *
	 */
	private void loginWithCredentials(String logType, String loginName, String loginPass, String phone, String code) {
		// 显示加载对话框
		DialogManager.showLoadDialog(LoginActivity.this);
		// Logs a login event before the request; the loginsuc event follows only when the reply
		// code is 0.
		SdkUtils.onUserEvent(LoginActivity.this, "login");
		// Each outcome is posted to messageHandler, whose main-looper binding runs the dialog and
		// view changes on the main thread.
		SdkApiClient.getInstance().requestAccountLogin(this, logType, loginName, loginPass, phone, code, new ResponseCallback() {
			@Override
			public void onFailure(int retCode, String errMsg) {
				// Failures are sent as code 24, which the handler treats as a failed login: it
				// dismisses the dialog, restores the views, shows a toast and reports fail.
				sendHandlerMessage(24, "登錄失敗！" + retCode, messageHandler);
			}
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						DeviceDetail deviceDetail = ResponseParser.parseLogin(response);
						// Code 0 is success. onLoginSuccess receives the parsed detail and
						// accountDatabase with no third-party user, and then code 5 closes the
						// activity.
						if (TextUtils.equals(deviceDetail.getCode(), "0")) {
							SdkUtils.onUserEvent(LoginActivity.this, "loginsuc");
							SdkUtils.onLoginSuccess(LoginActivity.this, deviceDetail, AccountManager.accountDatabase, null);
							sendHandlerMessage(5, deviceDetail, messageHandler);
						} else if (TextUtils.equals(deviceDetail.getCode(), "-2")) {// 教程弹窗
							// For -2 this shows the instructions dialog for the reply's text type
							// and posts nothing to the handler.
							SdkUtils.showInstructionsDialog(LoginActivity.this, deviceDetail.getTxtType());
						} else if (TextUtils.equals(deviceDetail.getCode(), "-100")) {
							// -100 re-runs SDK initialisation and then submitLogin(), which reads
							// the current field text and reapplies its checks instead of reusing
							// these arguments.
							reinitAndLogin(() -> submitLogin());
						} else {
							sendHandlerMessage(24, deviceDetail.getMsg(), messageHandler);
						}
					} catch (JSONException e) {
						// A reply that ResponseParser cannot parse is reported like any other
						// failed login.
						e.printStackTrace();
						sendHandlerMessage(24, "登錄失敗！", messageHandler);
					}
				} else {
					sendHandlerMessage(24, "登錄失敗！", messageHandler);
				}
			}
		});
	}

	/**
	 * 显示下拉账号列表
	 */
	private void showAccountPopup() {
		// A fresh Rect is filled with the username row's on-screen bounds; at this point it is
		// used for the popup width.
		usernameRect = new Rect();
		rl_usernamelayout.getGlobalVisibleRect(usernameRect);
		View view = LayoutInflater.from(this).inflate(SdkGlobals.getResId(
				this, "valrato_popwindow", "layout"), null);
		// 触摸时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content dismisses it; returning false leaves the event
				// unconsumed.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		ListView listView = view.findViewById(SdkGlobals.getResId(
				this, "poplist", "id"));
		ItemCountAdapter adapter = new ItemCountAdapter(this,
				AccountManager.accounts, edit_username, popupWindow, AccountManager.accountDatabase, AccountManager.accountMapStore);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// ListView 中某项被点击后的回调方法
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes the parallel accounts, passwords and uids lists, so all three
				// must keep the same order and length.
				edit_username.setText(AccountManager.accounts.get(position));
				edit_userpwd.setText(AccountManager.passwords.get(position));
				// Choosing an account also sets the global uid, not just the two fields.
				SdkGlobals.uid = AccountManager.uids.get(position);
				popupWindow.dismiss();
			}
		});
		// The popup is created at wrap-content size and then widened to the username row, so the
		// list lines up under the field.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(SdkGlobals.getResId(this, "valrato_popwindowaccountlist", "style"));
		popupWindow.setWidth(usernameRect.width());
	}

	@Override
	public void onClick(View v) {

		// Views are matched by comparing ids that are resolved by name at runtime, so a chain of
		// ifs takes the place of a switch on constants. Each branch handles one control or a group
		// of them.
		if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_iv_pwdshow", "id"))
				|| v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_iv_registerpwdshow", "id"))
				|| v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_iv_registerpwdshow2", "id"))) {
			EditText mEdit = null;
			ImageView imageView = null;
			if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
					"valrato_iv_pwdshow", "id"))) {// 密码
				mEdit = edit_userpwd;
				imageView = iv_pwdshow;
			} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
					"valrato_iv_registerpwdshow2", "id"))) {// 确认密码
				mEdit = edit_registeruserpwd2;
				imageView = iv_registerpwdshow2;
			} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
					"valrato_iv_registerpwdshow", "id"))) {// 密码
				mEdit = edit_registeruserpwd;
				imageView = iv_registerpwdshow;
			}

			// An empty field ends the toggle, so the icon and the visibility stay unchanged until
			// some text is typed.
			if (TextUtils.isEmpty(mEdit.getText())) {
				return;
			}

			// The state is read from the exact input type, and only the bare visible-password
			// variation counts as shown. Each branch sets the type, the transformation and the
			// icon together so that they stay in step.
			if (mEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {

				imageView.setImageResource((SdkGlobals.getResId(
						LoginActivity.this, "valrato_pwdnoshow", "drawable")));
				mEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 密码

			} else {
				imageView.setImageResource((SdkGlobals.getResId(
						LoginActivity.this, "valrato_pwdshow", "drawable")));
				mEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			// Moves the cursor back to the end of the text after the input type and transformation
			// change.
			mEdit.setSelection(mEdit.getText().toString().length());

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_tv_registeraccount", "id"))) {// 注册
			// Opening registration swaps the panels and resets both password fields to masked with
			// the hidden icon, so each visit starts empty and masked.
			ll_loginview.setVisibility(View.GONE);// 登录布局
			ll_registerview.setVisibility(View.VISIBLE);// 注册布局

			edit_registerusername.setText("");
			edit_registeruserpwd.setText("");
			edit_registeruserpwd2.setText("");

			iv_registerpwdshow.setImageResource((SdkGlobals.getResId(
					LoginActivity.this, "valrato_pwdnoshow", "drawable")));
			edit_registeruserpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edit_registeruserpwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

			iv_registerpwdshow2.setImageResource((SdkGlobals.getResId(
					LoginActivity.this, "valrato_pwdnoshow", "drawable")));
			edit_registeruserpwd2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edit_registeruserpwd2.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_tv_forgotpassword", "id"))) {// 忘记密码
			// The forgot-password page opens in the same web dialog as the agreement links, with
			// the same hide and restore of the login screen.
			if (!TextUtils.isEmpty(SdkGlobals.findPwdUrl)) {
				rl_loginview.setVisibility(View.GONE);
				DialogManager.showCustomerService(LoginActivity.this,
						"忘記密碼",
						SdkGlobals.findPwdUrl,
						new CustomerServiceDialog.DismissCallback() {
							@Override
							public void onClosed(Context activity) {
								rl_loginview.setVisibility(View.VISIBLE);
							}
						});
			} else {
				showToast("鏈接為空", false);
			}

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_login", "id"))) {// 登录
			// 点太快屏蔽
			if (SdkUtils.isFastClick()) {
				return;
			}
			// Rapid taps are dropped by isFastClick before anything else; submitLogin then checks
			// the fields and the agreement box.
			submitLogin();

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_accountlogin", "id"))) {// 游客登录
			// The visitor path checks for fast taps and, when isProtocol is 1, for the agreement
			// box before registering.
			if (SdkUtils.isFastClick()) {
				return;
			}
			// 用户协议
			if (TextUtils.equals(SdkGlobals.isProtocol, "1") && !checkbox.isChecked()) {
				showToast("請勾選協議！", false);
				return;
			}
			// 获取用户数据游客注册
			registerAccount("visitor", "", "", "", "");

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_applelogin", "id"))) {// 苹果登录
			if (SdkUtils.isFastClick()) {
				return;
			}
			// Opens the bind page; its result comes back in onActivityResult under request code
			// 102.
			startBindActivity();

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_googlelogin", "id"))) {// 谷歌登录
			if (SdkUtils.isFastClick()) {
				return;
			}
			// 用户协议
			if (TextUtils.equals(SdkGlobals.isProtocol, "1") && !checkbox.isChecked()) {
				showToast("請勾選協議！", false);
				return;
			}
			// The button passes true where the automatic Google login passes false. On failure it
			// only logs and shows a toast, since the login screen is already visible.
			GoogleSignInUtils.signIn(LoginActivity.this, true, new SignInCallback() {
				@Override
				public void onSuccess(Object data) {
					LoginInfo fguser = (LoginInfo) data;
					if (fguser != null) {
						loginWithThirdParty(fguser);
					}
				}
				@Override
				public void onFailure(String data) {
					SdkUtils.logSdk("GoogleLogFail" + data);
					showToast(data, false);
				}
			});

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_facebooklogin", "id"))) {// FaceBook登录
			if (SdkUtils.isFastClick()) {
				return;
			}
			// 用户协议
			if (TextUtils.equals(SdkGlobals.isProtocol, "1") && !checkbox.isChecked()) {
				showToast("請勾選協議！", false);
				return;
			}
			// 使用 SDK封装好的登陆模块进行登陆
			FacebookHelper.login(LoginActivity.this, true, new SignInCallback() {
				@Override
				public void onSuccess(Object data) {
					LoginInfo fguser = (LoginInfo) data;
					if (fguser != null) {
						loginWithThirdParty(fguser);
					}
				}

				// 失败
				@Override
				public void onFailure(String data) {
					SdkUtils.logSdk("FacebookFail" + data);
					showToast(data, false);
				}
			});

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_iv_return", "id"))
				|| v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_iv_close", "id"))) {// 关闭注册页面
			// Closing registration restores the login panel and resets the login password field to
			// masked with the hidden icon.
			ll_registerview.setVisibility(View.GONE);// 注册布局
			ll_loginview.setVisibility(View.VISIBLE);// 登录布局
			iv_pwdshow.setImageResource((SdkGlobals.getResId(
					LoginActivity.this, "valrato_pwdnoshow", "drawable")));
			edit_userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edit_userpwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

		} else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_bt_register", "id"))) {// 平台注册
			// 注册快速点击
			if (SdkUtils.isFastClick()) {
				return;
			}
			// Each field is trimmed before the empty check, so input made only of whitespace
			// counts as empty.
			if (TextUtils.isEmpty(edit_registerusername.getText().toString()
					.trim())) {
				showToast("賬號不能為空！", false);
				return;
			}
			if (TextUtils.isEmpty(edit_registeruserpwd.getText().toString()
					.trim())) {
				showToast("密碼不能為空！", false);
				return;
			}
			if (TextUtils.isEmpty(edit_registeruserpwd2.getText().toString()
					.trim())) {
				showToast("密碼不能為空！", false);
				return;
			}
			// 输入的密码要一样
			if (!TextUtils.equals(edit_registeruserpwd.getText().toString()
							.trim(), edit_registeruserpwd2.getText().toString()
							.trim())) {
				// Passwords are compared after trimming, so "abc " and "abc" match, and the
				// trimmed value is the one that gets registered.
				showToast("兩次輸入的密碼不同！", false);
				return;
			}
			String userName = edit_registerusername.getText().toString().trim();
			String userPwd = edit_registeruserpwd.getText().toString().trim();
			// Platform registration goes through registerAccount with type email and the trimmed
			// name and password.
			registerAccount("email", userName, userPwd, "", "");
		}

		else if (v.getId() == (SdkGlobals.getResId(LoginActivity.this,
				"valrato_rl_accountlistview", "id"))) {// 弹窗账号列表
			// The popup opens when either store has accounts; when neither does, the tap does
			// nothing.
			if (AccountManager.accountDatabase.hasAccount()) {
				showAccountPopup();
				// The popup is built now and shown 5 ms later, when ShowPopupTask posts to
				// messageHandler, which reads the row's position again before showing it.
				timer.schedule(new ShowPopupTask(), 5);
			} else if (AccountManager.accountMapStore.isDataValid(this)) {
				showAccountPopup();
				timer.schedule(new ShowPopupTask(), 5);
			}
		}
	}

	/**
	 * 提交登录信息
	 */
	private void submitLogin() {

		// Checks run in order: name, then password, then the agreement box when isProtocol is 1.
		// The first failure shows a toast and stops.
		if (TextUtils.isEmpty(edit_username.getText().toString().trim())) {
			showToast("賬號不能為空！", false);
			return;
		}

		if (TextUtils.isEmpty(edit_userpwd.getText().toString().trim())) {
			showToast("密碼不能為空！", false);
			return;
		}

		// 用户协议
		if (TextUtils.equals(SdkGlobals.isProtocol, "1") && !checkbox.isChecked()) {
			showToast("請勾選協議！", false);
			return;
		}

		// 账号登录
		String loginName = edit_username.getText().toString().trim();
		String loginPassword = edit_userpwd.getText().toString().trim();
		// Sends the trimmed values, so surrounding spaces typed in either field never reach the
		// server.
		loginWithCredentials("user", loginName, loginPassword, "", "");
	}

	/**
	 * 重新初始化后再登录（重做原来的登录或注册）
	 */
	private void reinitAndLogin(final Runnable login) {
		// 初始化
		new InitData(this, SdkUtils.getChannel(this), new InitListener() {
			@Override
			public void Success(String data) {
				// After a successful init the given action runs again; a -100 answer to that retry
				// goes through the same branch and starts another init.
				login.run();
			}

			@Override
			public void fail(String data) {
				//关闭对话框
				DialogManager.dismissLoadDialog();
				SdkUtils.logSdk(data);
				// A failed init posts code 24, which restores the views and reports the failure.
				sendHandlerMessage(24, "登錄失敗！", messageHandler);
			}
		});
	}

	//设置服务条款和隐私政策点击事件及字体颜色
	public void setupProtocolText(TextView textViewProtocol) {
		// Each call builds a new spannable, so the two text views do not share span objects.
		SpannableString spannable = handleAgreementText();// 填充内容
		textViewProtocol.setText(spannable);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		textViewProtocol.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 第三方登录
	 *
	 */
	public void loginWithThirdParty(LoginInfo fguser) {
		// Only the logging depends on fguser being non-null; the request below is sent either way.
		if (fguser != null) {
			SdkUtils.logSdk("ThirdLoginSuccess------------------------------");
			SdkUtils.logSdk("-----fguser.getthirdType()----" + fguser.getLoginType());
			SdkUtils.logSdk("-----fguser.getuserID()----" + fguser.getUserId());
		}
		// 显示加载对话框
		DialogManager.showLoadDialog(LoginActivity.this);
		//第三方登录
		SdkApiClient.getInstance().requestThirdLogin(this, fguser, new ResponseCallback() {
			@Override
			public void onFailure(int retCode, String errMsg) {
				sendHandlerMessage(24, "登錄失敗！"+retCode, messageHandler);
			}
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						DeviceDetail deviceDetail = ResponseParser.parseLogin(response);
						if (TextUtils.equals(deviceDetail.getCode(), "0")) {
							// Unlike account login, the third-party user is passed to
							// onLoginSuccess, and no loginsuc event is logged.
							SdkUtils.onLoginSuccess(LoginActivity.this, deviceDetail, AccountManager.accountDatabase, fguser);
							sendHandlerMessage(5, deviceDetail, messageHandler);
						} else if (TextUtils.equals(deviceDetail.getCode(), "-2")) {// 教程弹窗
							SdkUtils.showInstructionsDialog(LoginActivity.this, deviceDetail.getTxtType());
						} else if (TextUtils.equals(deviceDetail.getCode(), "-100")) {
							// The retry resends the same LoginInfo object after re-initialisation.
							reinitAndLogin(() -> loginWithThirdParty(fguser));
						} else {
							sendHandlerMessage(24, deviceDetail.getMsg(), messageHandler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendHandlerMessage(24, "登錄失敗！", messageHandler);
					}
				} else {
					sendHandlerMessage(24, "登錄失敗！", messageHandler);
				}
			}
		});
	}

	/**
	 * 游客注册或平台注册
	 */

	public void registerAccount(String logType, String loginName, String loginPass, String phone, String code) {
		// Visitor registration is refused only when isVisitor is exactly 0. An unset or other
		// value still lets automatic visitor registration run, even though the visitor button
		// shows only for 1.
		if (TextUtils.equals(logType, "visitor") && TextUtils.equals(SdkGlobals.isVisitor, "0")) {// 游客注册已关闭
			showToast("禁止游客注册", false);
			// Shows the login screen again, since automatic login may have hidden it before
			// calling here.
			if (rl_loginview.getVisibility() == View.GONE) {
				rl_loginview.setVisibility(View.VISIBLE);
			}
			return;
		}
		// 显示加载对话框
		DialogManager.showLoadDialog(LoginActivity.this);
		// The reg event is logged for visitor and email registration alike, once the visitor check
		// has passed.
		SdkUtils.onUserEvent(LoginActivity.this, "reg");
		SdkApiClient.getInstance().requestRegister(this, logType, loginName, loginPass, phone, code, new ResponseCallback() {
			@Override
			public void onFailure(int retCode, String errMsg) {
				sendHandlerMessage(24, "遊客登錄失敗！"+retCode, messageHandler);
			}
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						DeviceDetail deviceDetail = ResponseParser.parseLogin(response);
						if (TextUtils.equals(deviceDetail.getCode(), "0")) {
							SdkUtils.onLoginSuccess(LoginActivity.this, deviceDetail, AccountManager.accountDatabase, null);
							sendHandlerMessage(5, deviceDetail, messageHandler);
						} else if (TextUtils.equals(deviceDetail.getCode(), "-2")) {// 教程弹窗
							SdkUtils.showInstructionsDialog(LoginActivity.this, deviceDetail.getTxtType());
						} else if (TextUtils.equals(deviceDetail.getCode(), "-100")) {
							// The retry repeats the call with the same arguments captured by the
							// lambda, including the visitor check at the top.
							reinitAndLogin(() -> registerAccount(logType, loginName, loginPass, phone, code));
						} else {
							sendHandlerMessage(24, deviceDetail.getMsg(), messageHandler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendHandlerMessage(24, "遊客登錄失敗！", messageHandler);
					}
				} else {
					sendHandlerMessage(24, "遊客登錄失敗！", messageHandler);
				}
			}
		});
	}

	/***
	 * Handler
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper()){
		// Handles code 2 to show the account popup, 5 for success, 20 to show a plain message, and
		// 24 for a failed login or registration.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:// 显示弹窗
					rl_usernamelayout.getGlobalVisibleRect(usernameRect);
					// Converts the row's centre back to its top-left and bottom edge. For example,
					// with left 100, right 500, top 200 and bottom 280: centerX 300 minus half of
					// 400 gives x 100, and centerY 240 plus half of 80 gives y 280. The popup
					// therefore opens just below the row, aligned with its left edge.
					int xOffset = usernameRect.centerX() - usernameRect.width() / 2;
					int yOffset = usernameRect.centerY() + usernameRect.height() / 2;
					popupWindow.showAtLocation(ll_loginview, Gravity.NO_GRAVITY, xOffset, yOffset);
					break;
				case 5:// 关闭
					// Code 5 is success: it dismisses the load dialog and finishes, returning to
					// the caller.
					DialogManager.dismissLoadDialog();
					finish();
					break;
				case 20:
					DialogManager.dismissLoadDialog();
					showToast((String) msg.obj, false);
					break;
				case 24:
					DialogManager.dismissLoadDialog();
					// Either layout may have been hidden by automatic login or by a dialog, so
					// both are made visible before the error is shown.
					if (rl_loginview.getVisibility() == View.GONE) {
						rl_loginview.setVisibility(View.VISIBLE);
					}
					if (ll_loginview.getVisibility() == View.GONE) {
						ll_loginview.setVisibility(View.VISIBLE);
					}
					showToast((String) msg.obj, false);
					SdkUtils.onUserEvent(LoginActivity.this, "popup");
					// Reports the failure through sendLoginMessage with fail and empty values for
					// the remaining fields.
					SdkUtils.sendLoginMessage("fail", "", "", "", "", "");
					break;
			}
		};
	};

	// 启动账号绑定界面
	private void startBindActivity() {
		Intent intent = new Intent();
		// bindUrl must already carry a query string, since bind_type=1 is appended with an
		// ampersand.
		intent.putExtra("url", SdkGlobals.bindUrl + "&bind_type=" + "1");
		intent.putExtra("bind_type", "1");
		intent.putExtra("is_portrait", "1");
		intent.setClass(this, GameActivity.class);
		// Request code 102 is what onActivityResult uses to tell the bind result apart from the
		// Google and Facebook results.
		startActivityForResult(intent, 102);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK from the bind page are ignored, leaving the login screen as
		// it was.
		if (requestCode == 102) {// 账号绑定
			if (resultCode == Activity.RESULT_OK) {
				LoginInfo fguser = new LoginInfo();
				fguser.setLoginType("2");
				// With RESULT_OK the returned Intent must be non-null. Its code and id_token
				// become a type 2 LoginInfo, the same shape autoLogin builds from stored values.
				fguser.setExtra(data.getStringExtra("code"));
				fguser.setToken(data.getStringExtra("id_token"));
				loginWithThirdParty(fguser);
			}
		} else {
			// Every other request code is handed to both the Google and the Facebook helper.
			GoogleSignInUtils.onActivityResult(LoginActivity.this,requestCode,resultCode,data);
			FacebookHelper.handleActivityResult(LoginActivity.this,requestCode,resultCode,data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel discards scheduled tasks, so no pending ShowPopupTask posts to the handler
		// after the activity is gone.
		timer.cancel();
	}

	/**
	 * 禁用返回键
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false for every key without calling super.
		return false;
	}

	/**
	 * TimeTask 触发PopupWindow
	 *
	 */
	private class ShowPopupTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts code 2; the handler, bound
			// to the main looper, measures the row and shows the popup.
			android.os.Message msg = new android.os.Message();
			msg.what = 2;
			messageHandler.sendMessage(msg);
		}
	}
}
