/*
 * Bridges a WebView page to the app: each @JavascriptInterface method is callable from the page's
 * JavaScript and turns one page event into an Android action. Such actions include starting
 * GameActivity, PayActivity or a VIEW intent with a given URL, opening or closing dialogs through
 * DialogManager, writing static SdkGlobals fields, or calling listeners held on VALRATO. Many
 * methods cast mContext to Activity, and one casts it to GameActivity, so the instance must be
 * built with such a context. Bridge calls arrive off the main thread, so several methods post UI
 * work with runOnUiThread.
 */
package com.valrato.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.config.SdkGlobals;

import com.valrato.activity.CustomerServiceActivity;
import com.valrato.activity.GameActivity;
import com.valrato.activity.PayActivity;
import com.valrato.common.VALRATO;
import com.valrato.common.ExitListener;
import com.valrato.hw.FacebookHelper;
import com.valrato.hw.GoogleSignInUtils;
import com.valrato.hw.LoginInfo;
import com.valrato.hw.SignInCallback;
import com.valrato.sdk.LogoutHelper;
import com.valrato.sdk.PayFlow;
import com.valrato.view.LoginRealnameDialog;
import com.valrato.view.TouristInstructionsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {

    /**
     * Held for the whole bridge lifetime; methods that finish or cast it need an Activity.
     */
    private Context mContext;

    private AccountStore accountStore;

    public JsInterface(Context context) {
        mContext = context;
        accountStore = new AccountStore(mContext);
    }

    //跳转到微信APP
    @JavascriptInterface
    public void GoToWX(String url) {

        // The WeChat scheme intent is sent only after the install check; otherwise a toast asks
        // the user to install it.
        if (SdkUtils.isWeChatInstalled(mContext)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
            mContext.startActivity(intent);
        } else {
            new ToastHelper(mContext).showToast("请安装微信", false);
        }
    }

    //复制微信公众号到剪切板；
    @JavascriptInterface
    public void CopyToClipboard(String wxName) {

        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(wxName);
        new ToastHelper(mContext).showToast("公众号" + wxName + "已复制剪切板", false);

    }

    //获取订单号；
    @JavascriptInterface
    public void JavaScriptGetBillno(String billNo) {
        // Order polling starts only when the global bill flag equals "1" and the order number is
        // nonempty; any other call does nothing.
        if (TextUtils.equals(SdkGlobals.billFlag, "1") && !TextUtils.isEmpty(billNo)) {
            PollScheduler.start(mContext, billNo);
        }
    }

    //保存账号密码；
    @JavascriptInterface
    public void JavaScriptSavepassword(String username, String password, String uid) {
        // All three values are required; if any is empty the error toast shows and neither store
        // is written.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(uid)) {
            new ToastHelper(mContext).showToast("参数错误！", false);
        } else {
            // The login time comes from SdkGlobals.accountInfo rather than the page, and
            // TimeLimitManager's elapsed seconds are stored as text in the last field. The same
            // account is then also saved through SdkGlobals.
            accountStore.saveAccount(username, password, uid, SdkGlobals.accountInfo.get("time"),TimeLimitManager.elapsedSeconds+"");
            SdkGlobals.saveAccount(mContext, username, password, uid, SdkGlobals.accountInfo.get("time"));
        }
    }


    @JavascriptInterface
    public void JavascriptStartGame(String url, String is_portrait) {

        // An empty URL only shows a toast; otherwise url and is_portrait are passed to
        // GameActivity unchanged.
        if (TextUtils.isEmpty(url)) {
            new ToastHelper(mContext).showToast("此功能暂未开通", false);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("is_portrait", is_portrait);
            intent.setClass(mContext, GameActivity.class);
            mContext.startActivity(intent);
        }
    }

    //关闭公告窗口；
    @JavascriptInterface
    public void JavascriptCloseAnnouncement() {
        DialogManager.dismissLoginActivityDialog();

    }

    //退出到登录页面
    @JavascriptInterface
    public void JavascriptSwitchUser() {
        // Switching is refused with a toast until a user listener is registered on VALRATO.
        if (VALRATO.userlistenerinfo == null) {
            new ToastHelper(mContext).showToast("请实现切换账号接口", false);
            return;
        } else {
            VALRATO.switchAccount(mContext);
        }
    }

    //实名验证
    @JavascriptInterface
    public void JavascriptUserRealname(String vars) {
        // The birthday is stored even when no listener is registered to receive it.
        SdkGlobals.birthday = vars;
        if (VALRATO.userlistenerinfo != null) {
            VALRATO.userlistenerinfo.onRealName(vars);
        }
    }

    //绑定邮箱成功；
    @JavascriptInterface
    public void JavascriptBinEmailSuccess() {
        if (VALRATO.userlistenerinfo != null) {
            VALRATO.userlistenerinfo.onThirdBindSuccess("綁定email成功");
        }
    }

    //点击横幅；
    @JavascriptInterface
    public void JavascriptClickBanner(String url, String type) {
        Intent intent;
        // Type "1" opens the URL in whatever app handles it, and any other type, null included,
        // opens it in portrait inside GameActivity. A missing handler is only logged.
        if (TextUtils.equals(type, "1")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("is_portrait", "1");
            intent.setClass(mContext, GameActivity.class);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //关闭实名后等操作；
    @JavascriptInterface
    public void JavascriptCloseRealname2(String data) {
        // The dialog closes before the data is examined, so it is gone on every path, including a
        // JSONException.
        DialogManager.dismissRealnameDialog();

        try {
            if (!TextUtils.isEmpty(data)) {
                // Nonempty data must be a JSON object, and optString yields an empty string for
                // any missing key. A parse failure leaves every global unchanged and skips both
                // listeners.
                JSONObject jsonObject = new JSONObject(data);

                SdkGlobals.birthday = jsonObject.optString("birthday");
                SdkGlobals.isPlay = jsonObject.optString("is_play");
                SdkGlobals.startInterval = jsonObject.optString("sinterval");
                SdkGlobals.endInterval = jsonObject.optString("einterval");
                SdkGlobals.onlineTime = jsonObject.optString("onlinetime");
                SdkGlobals.mode = jsonObject.optString("mode");

                LoginRealnameDialog.listener.onBack("realname");
                if (VALRATO.userlistenerinfo != null) {
                    VALRATO.userlistenerinfo.onRealName(SdkGlobals.birthday);
                }
            } else {
                // Empty data takes the other path: the static dialog listener receives onNext
                // instead of onBack, and a click event is recorded.
                LoginRealnameDialog.listener.onNext("next");
                SdkUtils.onUserEvent(mContext,"click_nextanth");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void JavascriptCloseFpwd() {
        DialogManager.dismissCustomerService();

    }

    //关闭充值界面
    @JavascriptInterface
    public void JavascriptClosePay(final String status, final String userId) {

        // Both values empty just closes the payment screen. Otherwise pay state is reset, a
        // nonempty userId is copied to SdkGlobals and PayActivity, and the screen closes only when
        // status is "2".
        if (TextUtils.isEmpty(status) && TextUtils.isEmpty(userId)) {
            ((Activity) mContext).finish();
        } else {
            SdkUtils.resetPayState("");
            if (!TextUtils.isEmpty(userId)) {
                SdkGlobals.lastUserId = userId;
                PayActivity.pendingResult = userId;
            }

            if ("2".equals(status)) {
                ((Activity) mContext).finish();
            }
        }
    }


    @JavascriptInterface
    public void JavascriptGooglePay(String order) {
        // The payment screen is finished before the order id is stored and the flow continues
        // through PayFlow.onRealnameChecked.
        if (mContext != null) {
            ((Activity) mContext).finish();//先关闭充值界面
        }
        PayFlow.orderId = order;
        PayFlow.onRealnameChecked();
    }

    //支付方式；
    @JavascriptInterface
    public void JavascriptFloatPay(String vars) {

        // The payment choice page opens in PayActivity, and only then is the single floating
        // window dismissed.
        Intent intent = new Intent();
        intent.putExtra("url", vars);
        intent.setClass(mContext, PayActivity.class);
        mContext.startActivity(intent);

        DialogManager.dismissSingleFloatingWindow();
    }

    /**
     * 打开链接，客服链接在客服界面打开
     */
    @JavascriptInterface
    public void JavascriptToDown(String vars) {

        // URLs containing "qidian" stay in the app via CustomerServiceActivity and return early;
        // every other URL goes to an external VIEW intent.
        if (!TextUtils.isEmpty(vars) && vars.contains("qidian")) {
            Intent intent = new Intent();
            intent.putExtra("url",vars);
            intent.setClass(mContext, CustomerServiceActivity.class);
            mContext.startActivity(intent);
            return;
        }

        try {
            //第一种方式跳转
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vars));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mContext.startActivity(intent); // 启动浏览器
        } catch (ActivityNotFoundException ex) {
            //第二种方式跳转:指定用浏览器打开
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vars));
            // If no app takes the default VIEW intent, the stock browser activity is targeted
            // explicitly; if that also fails, the error is only printed.
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }




    @JavascriptInterface
    public void JavascriptShare(String vars) {
        if (accountStore == null) {
            accountStore = new AccountStore(mContext);
        }
    }


    @JavascriptInterface
    public void JavascriptWXSceneSession(String vars) {

    }

    @JavascriptInterface
    public void JavascriptWXSceneTimeline(String vars) {
    }

    //跳转到外部网页；
    @JavascriptInterface
    public void JavascriptGoToout(String vars) {
        // A URL with no handling app is logged instead of escaping the bridge call.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vars));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void JavascriptActivityDetails(String url) {

        // An empty URL is ignored; otherwise any open login activity dialog is closed before a new
        // one is shown for the URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DialogManager.dismissLoginActivityDialog();
        DialogManager.showLoginActivityDialog(url);


    }

    @JavascriptInterface
    public void JavascriptCloseForum() {
        ((Activity) mContext).finish();
    }

    //下载应用；
    @JavascriptInterface
    public void JavascriptDownload(String downloadUrl) {

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
        mContext.startActivity(intent);
    }

    //退出游戏，显示退出游戏弹框
    @JavascriptInterface
    public void JavascriptExitGame(final String url) {
        // A nonempty URL shows the exit dialog on the UI thread after closing the floating window;
        // an empty URL logs out directly instead.
        if (!TextUtils.isEmpty(url)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.dismissSingleFloatingWindow();
                    DialogManager.showExitDialog(url);
                }
            });
        } else {

            // A default exit listener is installed only when none is registered; it ends the
            // process with System.exit(0) on success and ignores failure.
            if (VALRATO.mExitListener == null) {
                VALRATO.mExitListener = new ExitListener() {
                    @Override
                    public void ExitSuccess(String exit) {
                        System.exit(0);
                    }

                    @Override
                    public void fail(String msg) {

                    }
                };
            }
            // Runs whether the listener was just installed or was already registered.
            LogoutHelper.logout(mContext,VALRATO.handler);
        }




    }

    @JavascriptInterface
    public void JavascriptReturnGame() {
        // Returning to the game closes both the floating window and the exit dialog opened by
        // JavascriptExitGame.
        DialogManager.dismissSingleFloatingWindow();
        DialogManager.dismissExitDialog();
    }

    //关闭悬浮窗
    @JavascriptInterface
    public void JavascriptFloatingWindow() {
        DialogManager.dismissFloatingWindow();
    }


    //客服进入客服内新界面
    @JavascriptInterface
    public void JavascriptCustomerService(String url) {
        Log.i("logEvent", "JavascriptCustomerService：" + url);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("is_portrait", "1");
        // Customer service pages open in portrait in GameActivity, and then the floating window is
        // closed.
        intent.setClass(mContext, GameActivity.class);
        mContext.startActivity(intent);
        DialogManager.dismissSingleFloatingWindow();
    }

    //隐藏浮动球
    @JavascriptInterface
    public void JavascriptHideFloat() {
        DialogManager.dismissSingleFloatingWindow();
        // Closes the floating dialog and also destroys the float view itself.
        FloatWindowManager.destroyFloatView();

    }


    @JavascriptInterface
    public void JavascriptMycardPurchase(String mycard_key) {

    }

    @JavascriptInterface
    public void JavascriptAnnouncementDetails(final String state, String vars) {
        // State "0" shows the URL in a cancelable login activity dialog; any other state, null
        // included, hands it to an external VIEW intent.
        if (TextUtils.equals(state, "0")) {
            DialogManager.showCancelableLoginActivityDialog(vars);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vars));
            mContext.startActivity(intent);
        }

    }

    //Apple登录回调
    @JavascriptInterface
    public void JavascriptAppleLoginCallBack(final String accessToken, final String openId) {
        ((GameActivity) mContext).onBindResult(accessToken, openId);
    }

    @JavascriptInterface
    public void JavascriptThirdBind(String bindType) {
        DialogManager.dismissSingleFloatingWindow();

        // Types "1" and "3" sign in with Google or Facebook and bind the returned LoginInfo when
        // it is non-null, showing the failure reason otherwise. Type "2" opens the bind page in
        // GameActivity, and any other value only shows a toast.
        switch (bindType) {
            case "1"://google
                GoogleSignInUtils.signIn(((Activity) mContext), true, new SignInCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LoginInfo loginInfo = (LoginInfo) result;
                        if (loginInfo != null) {
                            SdkUtils.bindThirdAccount(mContext, loginInfo);
                        }
                    }


                    @Override
                    public void onFailure(String reason) {
                        SdkUtils.logSdk("GoogleLogFail" + reason);
                        new ToastHelper(mContext).showToast(reason, false);
                    }
                });
                break;

            case "2":

                Intent intent = new Intent();
                // Appends "&bind_type=2" to SdkGlobals.bindUrl and also passes bind_type as its
                // own extra.
                intent.putExtra("url", SdkGlobals.bindUrl + "&bind_type=2");
                intent.putExtra("bind_type", "2");
                intent.putExtra("is_portrait", "1");
                intent.setClass(mContext, GameActivity.class);
                mContext.startActivity(intent);

                break;

            case "3"://facebook
                FacebookHelper.login((Activity) mContext, true, new SignInCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LoginInfo loginInfo = (LoginInfo) result;
                        if (loginInfo != null) {
                            SdkUtils.bindThirdAccount(mContext, loginInfo);
                        }
                    }


                    @Override
                    public void onFailure(String reason) {
                        SdkUtils.logSdk("FacebookFail" + reason);
                        new ToastHelper(mContext).showToast(reason, false);
                    }
                });
                break;


            default:
                new ToastHelper(mContext).showToast("不支持绑定", false);
                break;
        }

    }

    @JavascriptInterface
    public void JavascriptCloseTouristInstructions(String type) {
        // Type "2" closes the tourist instructions and, on the UI thread, opens the real-name
        // dialog; with mode "1" the URL is realNameUrl followed by "&mode=1&close=0". Any other
        // type hands closing to the tourist dialog's static listener.
        if (TextUtils.equals(type,"2")){
            DialogManager.dismissTouristInstructions();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.showRealnameDialog(SdkGlobals.realNameUrl + "&mode=" + SdkGlobals.mode + "&close=0", new LoginRealnameDialog.RealnameListener() {
                        @Override
                        public void onNext(String next) {

                        }

                        @Override
                        public void onBack(String back) {
                            // Coming back from the real-name dialog calls TimeLimitManager.begin,
                            // while going on through onNext does nothing.
                            TimeLimitManager.begin();
                        }
                    });
                }
            });

        }else {
            TouristInstructionsDialog.listener.close(mContext);
        }
    }

    @JavascriptInterface
    public void JavascriptCloseTipDialog(){
        // Closes the dialog and also notifies its static listener, unlike type "2" above, which
        // skips the listener.
        DialogManager.dismissTouristInstructions();
        TouristInstructionsDialog.listener.close(mContext);
    }



    //提交问卷
    @JavascriptInterface
    public void JavascriptSubmitQuestionnaire(boolean isSuccess,String type){
        // The questionnaire listener on VALRATO must be set for either outcome; the hosting screen
        // is finished in both cases.
        if (isSuccess){
            VALRATO.questionnaireCallbackListener.Success(type);
        }else {
            new ToastHelper(mContext).showToast("问卷提交失败", false);
            VALRATO.questionnaireCallbackListener.fail("问卷提交失败");
        }

        if (mContext != null){
            ((Activity) mContext).finish();
        }
    }


    //截图-浮动球展开状态对浮动球截屏
    @JavascriptInterface
    public void JavascriptTakeQRPicture(String txt) {
        // Capture needs storage permission, which is checked before any work; without it only a
        // toast shows.
        if (!SdkUtils.hasStoragePermission(mContext)) {
            new ToastHelper(mContext).showToast("请授权“读写手机存储”权限后使用该截图功能", false);
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                // The float type prefix picks the WebView: "df" uses the single floating window
                // dialog and "hf" uses the floating window. Another prefix or a missing view
                // leaves the bitmap null, and nothing is saved.
                if (SdkGlobals.floatType.startsWith("df")){
                    if (DialogManager.singleFloatingWindowDialog !=null && DialogManager.singleFloatingWindowDialog.getWebView() !=null){
                        bm = ScreenshotHelper.captureWebView((Activity) mContext, DialogManager.singleFloatingWindowDialog.getWebView());
                    }
                }else if (SdkGlobals.floatType.startsWith("hf")){
                    if (DialogManager.floatingWindow != null && DialogManager.floatingWindow.getWebView() != null) {
                        bm = ScreenshotHelper.captureWebView((Activity) mContext, DialogManager.floatingWindow.getWebView());
                    }
                }

                if (bm != null) {
                    ScreenshotHelper.saveScreenshot((Activity) mContext, bm, 1);//浮动球截图
                }
            }
        });
    }



}
