/*
 * Shows a dialog that holds either a protocol web page or an account or phone registration form,
 * picked by dialogType at construction. onCreate binds the views, restores the agreement checkbox
 * and reveals the panel for that type. onClick routes each tap to form checks, SMS code requests,
 * the protocol view or dismissal. register and sendPhoneCode call SdkApiClient and report most
 * outcomes as messages to uiHandler, whose owner handles codes 3, 4, 19 and 20. The fields agreed,
 * countingDown and inProtocolView are shared by the click handlers, the WebView client callbacks
 * and the countdown thread; onStop clears countingDown, which ends that thread's loop.
 */
package com.valrato.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;

import com.valrato.model.DeviceDetail;
import com.valrato.model.SessionInfo;
import com.valrato.sdk.SdkApiClient;
import com.valrato.utils.AccountManager;
import com.valrato.utils.AccountStore;
import com.valrato.utils.DialogManager;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;

import org.json.JSONException;

/**
 * @Description: 注册与协议弹窗
 */
public class FindpwdDialog extends Dialog implements OnClickListener {

    /**
     * Used for every resource lookup by name; loadProtocolUrl casts it to Activity, so a context
     * that is not an Activity throws ClassCastException there.
     */
    private Context context;
    /**
     * content1Layout is the form panel and content2Layout the protocol panel; showMainView and
     * showProtocol swap them, and types 1 and 4 show only content2Layout.
     */
    private LinearLayout content1Layout;
    private LinearLayout content2Layout;
    private TextView titleView;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText phoneEdit;
    private EditText phoneCodeEdit;
    private EditText phonePasswordEdit;
    private EditText phoneConfirmEdit;
    private Button getCodeButton;
    /**
     * Stays null until the first loadProtocolUrl call, which looks it up and installs its client
     * once.
     */
    private FilletWebView protocolWebView;
    private ImageView agreeImage;
    private LinearLayout protocolLayout;
    /**
     * Taken from AccountManager.accountDatabase in the constructor and handed to
     * SdkUtils.onLoginSuccess after a successful registration.
     */
    public AccountStore accountStore;
    /**
     * agreed is written only through setAgreed; countingDown keeps the countdown thread looping;
     * inProtocolView is true while showProtocol's page is up, making close return to the form and
     * letting onPageFinished reveal protocolLayout.
     */
    private boolean agreed, countingDown, inProtocolView;
    private int dialogType;
    private String title;
    /**
     * Read only by onCreate for types 1 and 4; the protocol links use the URLs in SdkGlobals
     * instead.
     */
    private String url;
    /**
     * Made visible again each time the dialog is dismissed from the back button, the close button
     * outside the protocol view, or the to-login link.
     */
    private LinearLayout loginLayout;
    private LinearLayout userProtocolLayout;
    private ImageView backButton;
    private View rootView;
    private Handler uiHandler;

    /**
     * Sets none of the fields, so onCreate and every handler depend on the public constructor
     * being used.
     */
    protected FindpwdDialog() {
        super(null);
    }

    /**
     * dialogType: 1/4 protocol page (url), 2 account register, 3 phone register. loginLayout is shown
     * again on close; uiHandler receives 3, 4, 19 and 20.
     */
    public FindpwdDialog(Context context, String title, String url, int dialogType, LinearLayout loginLayout, Handler uiHandler) {
        // The style is resolved by name at runtime; the layout is inflated here, so rootView
        // already exists when onCreate calls setContentView.
        super(context, SdkGlobals.getResId(context, "valrato_MyDialog", "style"));
        this.context = context;
        this.title = title;
        this.url = url;
        this.dialogType = dialogType;
        this.loginLayout = loginLayout;
        this.uiHandler = uiHandler;
        this.accountStore = AccountManager.accountDatabase;
        rootView = android.view.LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_findpwddialog", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById only finds views after setContentView, so every lookup below depends on
        // this line running first.
        setContentView(rootView);
        backButton = findViewById(SdkGlobals.getResId(context, "fy_iv_dialogback", "id"));
        ImageView closeButton = findViewById(SdkGlobals.getResId(context, "fy_iv_dialogclose", "id"));
        titleView = findViewById(SdkGlobals.getResId(context, "fy_tv_dialogtitle", "id"));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        LinearLayout findpwdLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialogfindpwdview", "id"));
        LinearLayout registerLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialogregisterview", "id"));
        LinearLayout phoneRegisterLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialogphoneregisterview", "id"));
        LinearLayout userRegisterLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialoguserregisterview", "id"));
        content1Layout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialogcontent1view", "id"));
        content2Layout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialogcontent2view", "id"));
        titleView.setText(title);
        // These two text views get the listener here and are looked up again below only to set
        // their underlined text.
        findViewById(SdkGlobals.getResId(context, "fy_tv_userprotocol", "id")).setOnClickListener(this);
        findViewById(SdkGlobals.getResId(context, "fy_tv_privacyprotocol", "id")).setOnClickListener(this);
        TextView textView = findViewById(SdkGlobals.getResId(context, "fy_tv_tologin", "id"));
        textView.setOnClickListener(this);
        LinearLayout codeLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_dialoginvitationcodeview", "id"));
        // The invitation code row is shown only when isInvite is exactly "1".
        if (TextUtils.equals(SdkGlobals.isInvite, "1")) {
            codeLayout.setVisibility(View.VISIBLE);
        } else {
            codeLayout.setVisibility(View.GONE);
        }
        // 账号注册
        accountEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialoguseraccount", "id"));
        passwordEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialoguserpwd", "id"));
        confirmPasswordEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialoguserconfirmpwd", "id"));
        userProtocolLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_userregisterview_protocol", "id"));
        Button accountRegisterButton = findViewById(SdkGlobals.getResId(context, "fy_bt_registe", "id"));
        accountRegisterButton.setOnClickListener(this);
        // The protocol row is shown only when isProtocol is exactly "1".
        if (TextUtils.equals(SdkGlobals.isProtocol, "1")) {
            userProtocolLayout.setVisibility(View.VISIBLE);
        } else {
            userProtocolLayout.setVisibility(View.GONE);
        }
        // 手机号注册
        phoneEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialogphoneregisterphone", "id"));
        phoneCodeEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialogphonesetphonecode", "id"));
        getCodeButton = findViewById(SdkGlobals.getResId(context, "fy_bt_dialogphonegetphonecode", "id"));
        getCodeButton.setOnClickListener(this);
        phonePasswordEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialogphonepwd", "id"));
        phoneConfirmEdit = findViewById(SdkGlobals.getResId(context, "fy_edit_dialogphoneconfirmpwd", "id"));
        protocolLayout = findViewById(SdkGlobals.getResId(context, "fy_ll_view", "id"));
        TextView userProtocolText = findViewById(SdkGlobals.getResId(context, "fy_tv_userprotocol", "id"));
        TextView privacyText = findViewById(SdkGlobals.getResId(context, "fy_tv_privacyprotocol", "id"));
        userProtocolText.setText(SdkUtils.underlineText("《用户协议》"));
        privacyText.setText(SdkUtils.underlineText("《隐私保护指引》"));
        // 同意用户协议
        agreeImage = findViewById(SdkGlobals.getResId(context, "fy_iv_selectedprotocol", "id"));
        agreeImage.setOnClickListener(this);
        // Any flag value other than "1", null included, starts the checkbox unchecked.
        String status = SdkUtils.getUserGuideFlag(context);
        if (TextUtils.equals(status, "1")) {
            setAgreed(true);
        } else {
            setAgreed(false);
        }
        // Any dialogType outside 1 to 4 leaves both content panels as the layout defines them and
        // loads nothing.
        switch (dialogType) {
            case 1:
                content2Layout.setVisibility(View.VISIBLE);
                // inProtocolView is still false here, so onPageFinished leaves protocolLayout as
                // it is for this page.
                loadProtocolUrl(url);
                break;
            case 2: // 账号注册界面
                content1Layout.setVisibility(View.VISIBLE);
                registerLayout.setVisibility(View.VISIBLE);
                userRegisterLayout.setVisibility(View.VISIBLE);
                // The "popup" event is logged once per dialog creation for both registration
                // types, not for the protocol types.
                SdkUtils.onUserEvent(context, "popup");
                break;
            case 3: // 手机注册界面
                content1Layout.setVisibility(View.VISIBLE);
                registerLayout.setVisibility(View.VISIBLE);
                phoneRegisterLayout.setVisibility(View.VISIBLE);
                SdkUtils.onUserEvent(context, "popup");
                break;
            case 4:
                content2Layout.setVisibility(View.VISIBLE);
                loadProtocolUrl(url);
                break;
            default:
                break;
        }
        RelativeLayout topView = findViewById(SdkGlobals.getResId(context, "rl_topview", "id"));
        Button phoneCodeButton = findViewById(SdkGlobals.getResId(context, "fy_bt_dialogfpwdgetphonecode", "id"));
        Button modifyPwdButton = findViewById(SdkGlobals.getResId(context, "fy_bt_dialogfpwdmodifypwd", "id"));
    }

    /**
     * 显示主界面
     */
    private void showMainView() {
        // Cleared before the panels switch so a page that finishes loading later does not reveal
        // protocolLayout over the form.
        inProtocolView = false;
        backButton.setVisibility(View.VISIBLE);
        // Types 1 and 4 keep whatever title is showing, since only the registration types reset it
        // here.
        switch (dialogType) {
            case 3:
                // 手机注册界面
                titleView.setText("手机注册");
                break;
            case 2:
                // 账号注册界面
                titleView.setText("账号注册");
                break;
        }
        content1Layout.setVisibility(View.VISIBLE);
        content2Layout.setVisibility(View.GONE);
    }

    /**
     * 显示协议内容
     */
    private void showProtocol(String protocolTitle, String protocolUrl) {
        // An empty URL stops here, before any flag or panel changes, so the form stays on screen.
        if (TextUtils.isEmpty(protocolUrl)) {
            SdkUtils.showToast(context, "链接为空", false);
            return;
        }
        // Must be set before loadProtocolUrl so onPageFinished reveals protocolLayout once the
        // page loads.
        inProtocolView = true;
        // While the protocol is up the back button is hidden and the close button acts as back
        // through inProtocolView.
        backButton.setVisibility(View.GONE);
        titleView.setText(protocolTitle);
        content1Layout.setVisibility(View.GONE);
        content2Layout.setVisibility(View.VISIBLE);
        protocolLayout.setVisibility(View.GONE);
        loadProtocolUrl(protocolUrl);
    }

    /**
     * 用户注册 type = user 账号用户注册 type = phone 手机用户注册
     */
    private void register(String type, String account, String password, String phone, String phoneCode) {
        // The loading dialog is shown before the request. Every outcome reports to uiHandler.
        DialogManager.showLoadDialog(context);
        // The "reg" event is logged before the request, whatever its outcome.
        SdkUtils.onUserEvent(context, "reg");
        SdkApiClient.getInstance().requestRegister(context, type, account, password, phone, phoneCode, new ResponseCallback() {

            @Override
            public void onFailure(int statusCode, String responseString) {
                // The HTTP status is appended to the text, e.g. 500 gives "注册失败，onFailure!500".
                SdkUtils.sendHandlerMessage(20, "注册失败，onFailure!" + statusCode, uiHandler);
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // A body that parseLogin cannot read throws JSONException and is reported
                        // below as message 20.
                        DeviceDetail detail = ResponseParser.parseLogin(response);
                        // Code "0" means success: the login is completed, then message 4 carries
                        // the detail. "-2" opens the instructions dialog with the txtType. Any other
                        // value sends msg as the error text in message 20.
                        if (TextUtils.equals(detail.getCode(), "0")) {
                            SdkUtils.onLoginSuccess(context, detail, accountStore, null);
                            SdkUtils.sendHandlerMessage(4, detail, uiHandler);
                        } else if (TextUtils.equals(detail.getCode(), "-2")) {
                            // This branch sends nothing to uiHandler.
                            SdkUtils.showInstructionsDialog(context, detail.getTxtType());
                        } else {
                            SdkUtils.sendHandlerMessage(20, detail.getMsg(), uiHandler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SdkUtils.sendHandlerMessage(20, "注册失败!", uiHandler);
                    }
                } else {
                    SdkUtils.sendHandlerMessage(20, "注册失败，response为null!", uiHandler);
                }
            }
        });
    }

    /**
     * 同意用户协议按钮 设置按钮状态
     */
    private void setAgreed(boolean agreed) {
        // The drawable id is chosen by branch so the image and the agreed field are always updated
        // together.
        final int imageId;
        if (agreed) {
            imageId = SdkGlobals.getResId(context, "valrato_agree", "drawable");
            this.agreed = true;
        } else {
            imageId = SdkGlobals.getResId(context, "valrato_disagree", "drawable");
            this.agreed = false;
        }
        agreeImage.setImageResource(imageId);
    }

    /**
     * 加载用户协议网页
     */
    private void loadProtocolUrl(String url) {
        // The client reads inProtocolView when each callback runs, not when it is installed, so
        // later calls to showMainView or showProtocol change its behaviour.
        if (protocolWebView == null) {
            protocolWebView = findViewById(SdkGlobals.getResId(context, "fy_web_dialogprotocol", "id"));
            SdkUtils.configureWebView(context, protocolWebView, false, false);
            // 设置WebView的客户端
            protocolWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (inProtocolView) {
                        protocolLayout.setVisibility(View.VISIBLE);
                    }
                }

                // SSL认证失败的页面不加载
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Cancelling the handler stops any page with a certificate error from loading.
                    handler.cancel();
                }

                // 非HTTP(S)链接交给外部应用打开
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // 只加载HTTP或者HTTPS的链接
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            // Returning the default result lets the WebView load http and https
                            // links in place.
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            // Any other scheme, such as tel: or mailto:, goes to an ACTION_VIEW
                            // intent; if startActivity throws, for example when no app handles it,
                            // the catch returns true so the WebView does not try to load it.
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                }
            });

        }

        // 判断内存是否足够
        if (SdkUtils.isLowMemory((Activity) context)) {
            ToastHelper toast = new ToastHelper(context);
            toast.showToast("运行内存不足，无法打开页面", false);
        } else {
            // 页面URL
            if (!TextUtils.isEmpty(url)) {
                protocolWebView.loadUrl(url);
            }
        }
    }

    /**
     * 短信验证码读秒
     */
    private void startCountdown(String phone) {
        // The request goes out before the button is locked and the countdown shown; with no
        // phone number nothing is sent and nothing is locked.
        sendPhoneCode(phone);
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The flag is set before the thread starts so its loop runs; the lock applies whether or
        // not the SMS request later succeeds.
        countingDown = true;
        getCodeButton.setClickable(false);
        // Only the starting label is set here; the label's later changes depend on how uiHandler's
        // owner reacts to message 19.
        getCodeButton.setText("60秒");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends message 19 about every 900 ms until countingDown turns false, which in
                // this class happens only in onStop; an interrupted sleep is logged and the loop
                // goes on.
                while (countingDown) {
                    uiHandler.sendEmptyMessage(19);
                    try {
                        Thread.sleep(900);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 关闭时停止读秒，按钮解锁
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag ends the thread after its current sleep, and the button becomes
        // clickable for the next time the dialog is shown.
        countingDown = false;
        getCodeButton.setClickable(true);
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode(String phoneNumber) {
        // With no number there is no loading dialog and no request; startCountdown counts on this
        // to skip the lock as well.
        if (TextUtils.isEmpty(phoneNumber)) {
            SdkUtils.showToast(context, "请输入手机号", false);
            return;
        }
        // Shown before the request; every callback path below reports to uiHandler.
        DialogManager.showLoadDialog(context);
        SdkApiClient.getInstance().requestSmsCode(context, phoneNumber, new ResponseCallback() {

            @Override
            public void onFailure(int statusCode, String responseString) {
                // Unlike register, the status code is not added to this text.
                SdkUtils.sendHandlerMessage(20, "获取验证码失败，onFailure!", uiHandler);
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // A body that parseSmsCode cannot read throws JSONException and is
                        // reported as message 20.
                        SessionInfo sessionInfo = ResponseParser.parseSmsCode(response);
                        // Code "0" means the code was sent, and message 3 carries the session
                        // info. Otherwise msg is sent as the error text in message 20.
                        if (TextUtils.equals(sessionInfo.getCode(), "0")) {
                            SdkUtils.sendHandlerMessage(3, sessionInfo, uiHandler);
                        } else {
                            SdkUtils.sendHandlerMessage(20, sessionInfo.getMsg(), uiHandler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SdkUtils.sendHandlerMessage(20, "获取验证码失败!", uiHandler);
                    }
                } else {
                    SdkUtils.sendHandlerMessage(20, "获取验证码失败，response为null!", uiHandler);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch resolves the id by name again on each tap and compares it with the tapped
        // view's id.
        if (viewId == SdkGlobals.getResId(context, "fy_iv_dialogback", "id")) {
            dismiss();
            loginLayout.setVisibility(View.VISIBLE);
        } else if (viewId == SdkGlobals.getResId(context, "fy_iv_dialogclose", "id")) {
            // In the protocol view close only returns to the form; elsewhere it dismisses and
            // brings back the login layout.
            if (inProtocolView) {
                showMainView();
            } else {
                dismiss();
                loginLayout.setVisibility(View.VISIBLE);
            }
        } else if (viewId == SdkGlobals.getResId(context, "fy_tv_userprotocol", "id")) {
            // The protocol branches return early, so the "popup" event at the end is not logged
            // for them.
            showProtocol("用户协议", SdkGlobals.userProtocolUrl);
            return;
        } else if (viewId == SdkGlobals.getResId(context, "fy_tv_privacyprotocol", "id")) {
            showProtocol("隐私协议", SdkGlobals.privacyProtocolUrl);
            return;
        } else if (viewId == SdkGlobals.getResId(context, "fy_tv_tologin", "id")) {
            dismiss();
            loginLayout.setVisibility(View.VISIBLE);

        } else if (viewId == SdkGlobals.getResId(context, "fy_bt_registe", "id")) {
            // These defaults are sent for the account type, with account and password null until
            // the checks pass and phone and phoneCode left as empty strings.
            String type = "user";
            String account = null;
            String password = null;
            String phone = "";
            String phoneCode = "";
            switch (dialogType) {
                case 2:
                    // Each failed check toasts and breaks out of the switch, which skips register;
                    // only the first failure is shown, e.g. empty account and password gives only
                    // the account message.
                    if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "账号不能为空！", false);
                        break;
                    }
                    if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "密码不能为空！", false);
                        break;
                    }
                    // Both values are trimmed before comparing, so "abc " and "abc" count as the
                    // same password.
                    if (!TextUtils.equals(passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "请输入相同密码！", false);
                        break;
                    }
                    // Agreement is enforced only when isProtocol is "1". That is the same
                    // condition that makes the protocol row visible in onCreate.
                    if (TextUtils.equals(SdkGlobals.isProtocol, "1") && !agreed) {
                        SdkUtils.showToast(context, "请勾选协议！", false);
                        break;
                    }
                    String userName = accountEdit.getText().toString().trim();
                    type = "user";
                    account = userName;
                    password = passwordEdit.getText().toString().trim();
                    register(type, account, password, phone, phoneCode);
                    break;
                case 3:
                    if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "手机号不能为空！", false);
                        break;
                    }
                    if (TextUtils.isEmpty(phoneCodeEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "验证码不能为空！", false);
                        break;
                    }
                    if (TextUtils.isEmpty(phonePasswordEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "密码不能为空！", false);
                        break;
                    }
                    if (!TextUtils.equals(phonePasswordEdit.getText().toString().trim(), phoneConfirmEdit.getText().toString().trim())) {
                        SdkUtils.showToast(context, "请输入相同密码！", false);
                        break;
                    }
                    if (TextUtils.equals(SdkGlobals.isProtocol, "1") && !agreed) {
                        SdkUtils.showToast(context, "请勾选协议！", false);
                        break;
                    }
                    // For phone registration the phone number is sent both as the account and as
                    // the phone.
                    type = "phone";
                    account = phoneEdit.getText().toString().trim();
                    password = phonePasswordEdit.getText().toString().trim();
                    phone = phoneEdit.getText().toString().trim();
                    phoneCode = phoneCodeEdit.getText().toString().trim();
                    register(type, account, password, phone, phoneCode);
                    break;
                // Types 1 and 4 have no form, so the register button does nothing there.
                default:
                    break;

            }
            return;
        } else if (viewId == SdkGlobals.getResId(context, "fy_bt_dialogphonegetphonecode", "id")) {
            // The number is trimmed before use, so input made only of spaces counts as empty and
            // sends no request.
            startCountdown(phoneEdit.getText().toString().trim());
            return;
        } else if (viewId == SdkGlobals.getResId(context, "fy_iv_selectedprotocol", "id")) {
            // Flips the checkbox; setAgreed updates the field and the image together.
            if (agreed) {
                setAgreed(false);
            } else {
                setAgreed(true);
            }
            return;
        } else {
            // Taps on any other view leave the dialog as it is and log nothing.
            return;
        }
        // Reached only from the back, close and to-login branches, so "popup" is also logged when
        // close just returns from the protocol view.
        SdkUtils.onUserEvent(context, "popup");
    }
}
