/*
 * Runs SDK start-up through one main-looper handler, so network callbacks from any thread end up
 * as UI work on the main thread. The constructor posts 34, which removes the float view and
 * requests the init config. A successful reply (38) is copied into SdkGlobals by applyConfig,
 * which then posts 103 to create the float view and report success. Any init failure (20) shows
 * its text and reports fail. A separate update check (35) posts 32 to show an update dialog or
 * finish init, or 33 to show a toast.
 */
package com.valrato.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.config.SdkGlobals;
import app.network.ResponseCallback;
import app.network.ResponseParser;
import com.valrato.common.InitListener;
import com.valrato.model.LoginInfo;
import com.valrato.model.PaymentInfo2;
import com.valrato.utils.FloatWindowManager;
import com.valrato.utils.SdkUtils;
import com.valrato.utils.ToastHelper;
import com.valrato.view.UpdataDialog;

import org.json.JSONException;

/**
 *初始化
 */

public class InitData {
    /**
     * Used for toasts, dialogs, resource lookups and starting the browser intent.
     */
    private Context context;
    private InitListener initListener;
    private String channel;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private UpdataDialog forcedUpdateDialog;
    private UpdataDialog optionalUpdateDialog;

    public InitData(Context aContext, String channel,InitListener initListener) {
        this.context = aContext;
        this.channel = channel;
        this.initListener = initListener;
        // The handler is already set here because field initializers run before the constructor
        // body, whatever their order in the source.
        handler.sendEmptyMessage(34);
    }

    /**
     * Each case is keyed by the message codes that the request callbacks below post with
     * sendMessage.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by requestInitConfig when the server code is "0".
                case 38:
                    PaymentInfo2 paymentInfo2 = (PaymentInfo2) msg.obj;
                    applyConfig(paymentInfo2);
                    break;

                // Update-check failures only show a toast; initListener is not called on this
                // path.
                case 33:
                    new ToastHelper(context).showToast((String) msg.obj, false);
                    break;
                // Posted by requestSdkUpdate when the update reply reports success.
                case 32:
                    LoginInfo loginInfo = (LoginInfo) msg.obj;
                    handleUpdateResult(loginInfo.getIsUpdate(), loginInfo.getUpdateType(), loginInfo.getUrl(), loginInfo.getContent());
                    break;
                case 35:
                    startUpdateCheck();
                    break;
                // Posted once by the constructor to start init.
                case 34:
                    prepareInit();
                    break;
                // Posted last by applyConfig, so the float view exists and every global is set
                // before Success is reported.
                case 103:
                    FloatWindowManager.initFloatView();
                    initListener.Success("success");
                    break;
                // Any init failure: null reply, parse error, network failure or a non-"0" code.
                case 20:
                    new ToastHelper(context).showToast((String) msg.obj, false);
                    initListener.fail("fail");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removes any float view left from earlier; case 103 builds it again after the new config is
     * applied.
     */
    private void prepareInit() {
        FloatWindowManager.destroyFloatView();
        requestInitConfig();
    }

    /**
     * obtainMessage binds the message to the given handler, so sendToTarget delivers it on that
     * handler's main-looper thread.
     */
    private void sendMessage(int what, Object o, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = o;
        msg.sendToTarget();
    }

    private void handleUpdateResult(Boolean isUpdate, String updateType, String sdkUrl, String sdkDesc) {
        // A null isUpdate throws when unboxed. True shows an update dialog; false completes
        // init at once.
        if (isUpdate) {
            // "2" gives the skippable dialog; any other type gives the forced one. updateType must
            // be non-null.
            if (updateType.equals("2")) {
                showOptionalUpdateDialog(sdkDesc, sdkUrl);
            } else {
                showForcedUpdateDialog(sdkDesc, sdkUrl);
            }
        } else {
            initListener.Success("success");
            new ToastHelper(context).showToast("初始化成功", true);
        }
    }

    /**
     * Opens the update URL with whichever app handles a VIEW intent for it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * The update button opens the URL and leaves the dialog open. The second button only dismisses
     * it and reports nothing to initListener, so init is never completed from this dialog.
     */
    private void showForcedUpdateDialog(String dialogText, String updateUrl) {
        this.forcedUpdateDialog = new UpdataDialog(context, SdkGlobals.getResId(context, "valrato_MyDialog", "style"), dialogText, true, new UpdataDialog.UpdataListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == SdkGlobals.getResId(context,"button_updata","id")) {
                    openUrl(updateUrl);
                } else if (v.getId() == SdkGlobals.getResId(context,"next_button_updata","id")) {
                    forcedUpdateDialog.dismiss();
                }
            }
        });
        // Back and outside taps cannot close it, so only the buttons end it.
        this.forcedUpdateDialog.setCancelable(false);
        this.forcedUpdateDialog.show();
    }

    /**
     * Each outcome is turned into a handler message, so nothing here touches the UI directly.
     */
    private void requestInitConfig() {
        SdkApiClient.getInstance().requestInit(context, this.channel, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        PaymentInfo2 paymentInfo2 = ResponseParser.parseSdkInit(response);
                        // Code "0" marks success. Otherwise msg becomes the failure text.
                        if (TextUtils.equals(paymentInfo2.getCode(), "0")) {
                            sendMessage(38, paymentInfo2, handler);
                        } else {
                            sendMessage(20, paymentInfo2.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendMessage(20, "初始化失敗，response解析失敗!", handler);
                    }
                } else {
                    sendMessage(20, "初始化失敗，response為null!", handler);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Only errorCode is added to the text; errorMsg is not shown.
                sendMessage(20, "初始化失敗，onFailure!" + errorCode, handler);
            }
        });
    }

    /**
     * Sends the resolved channel as the agent; every outcome goes to 32 or 33.
     */
    private void requestSdkUpdate(String agent) {
        SdkApiClient.getInstance().requestUpdateCheck(context, agent, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        LoginInfo loginInfo = ResponseParser.parseUpdate(response);
                        // On success, 32 leads to the update dialogs. Otherwise the msg text is
                        // shown as a toast via 33.
                        if (loginInfo.getSuccess()) {
                            sendMessage(32, loginInfo, handler);
                        } else {
                            sendMessage(33, loginInfo.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendMessage(33, "sdk更新失败，response解析失败!", handler);
                    }
                } else {
                    sendMessage(33, "sdk更新失败，response为null!", handler);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                sendMessage(33, "sdk更新失败，onFailure!" + errorCode, handler);
            }
        });
    }

    /**
     * Unlike the forced dialog, the second button here finishes init with the same Success call
     * and toast as the no-update case.
     */
    private void showOptionalUpdateDialog(String dialogText, String updateUrl) {
        this.optionalUpdateDialog = new UpdataDialog(context, SdkGlobals.getResId(context,"valrato_MyDialog","style"), dialogText, false, new UpdataDialog.UpdataListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == SdkGlobals.getResId(context,"button_updata","id")) {
                    openUrl(updateUrl);
                } else if (v.getId() == SdkGlobals.getResId(context,"next_button_updata","id")) {
                    optionalUpdateDialog.dismiss();
                    initListener.Success("success");
                    new ToastHelper(context).showToast("初始化成功", true);
                }
            }
        });
        // Cannot be cancelled, so the user must pick one of the two buttons.
        this.optionalUpdateDialog.setCancelable(false);
        this.optionalUpdateDialog.show();
    }

    /**
     * Example: channel "" uses SdkUtils.getChannel(context), while "abc" is sent as is. Any
     * exception is only printed, and no message is posted.
     */
    private void startUpdateCheck() {
        try {
            String sdkUpdate = "".equals(channel) ? SdkUtils.getChannel(context) : channel;
            requestSdkUpdate(sdkUpdate);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Copies the init config into SdkGlobals.
     */
    public void applyConfig(PaymentInfo2 paymentInfo2) {
        // If any getter throws, the remaining assignments and the 103 message are skipped, and
        // initListener is never called.
        try {
            // createOrder treats an empty initToken as init not done.
            SdkGlobals.initToken = paymentInfo2.getInitToken();
            SdkGlobals.floatType = paymentInfo2.getFloatType();
            SdkGlobals.isFloat = paymentInfo2.getIsFloat();
            SdkGlobals.page4Flag = paymentInfo2.getPage4Flag();
            SdkGlobals.page2Flag = paymentInfo2.getPage2Flag();
            SdkGlobals.page3Flag = paymentInfo2.getPage3Flag();
            SdkGlobals.page5Flag = paymentInfo2.getPage5Flag();
            SdkGlobals.questionnaireFlag = paymentInfo2.getQuestionnaireFlag();
            // PayFlow.continuePay reads orderFlag; the value "1" makes it query the amount check
            // before creating an order.
            SdkGlobals.orderFlag = paymentInfo2.getGoodsDesc();
            SdkGlobals.onlineReportFlag = paymentInfo2.getOnlineReportFlag();
            SdkGlobals.onlineReportInterval = paymentInfo2.getOnlineReportInterval();
            SdkGlobals.token = paymentInfo2.getOrderId();
            SdkGlobals.isRegister = paymentInfo2.getIsRegister();
            SdkGlobals.isVisitor = paymentInfo2.getIsVisitor();
            SdkGlobals.sessionId = paymentInfo2.getServerId();
            SdkGlobals.isInvite = paymentInfo2.getIsInvite();
            SdkGlobals.isProtocol = paymentInfo2.getIsProtocol();
            SdkGlobals.userProtocolUrl = paymentInfo2.getUserProtocolUrl();
            SdkGlobals.privacyProtocolUrl = paymentInfo2.getPrivacyProtocolUrl();
            SdkGlobals.appKey = paymentInfo2.getVersion();
            SdkGlobals.findPwdUrl = paymentInfo2.getFindPwdUrl();
            SdkGlobals.bindUrl = paymentInfo2.getBindUrl();
            SdkGlobals.phone = paymentInfo2.getPrice();
            SdkGlobals.fFlag = paymentInfo2.getToken();
            SdkGlobals.gFlag = paymentInfo2.getSubject();
            SdkGlobals.hFlag = paymentInfo2.getChannelId();
            handler.sendEmptyMessage(103);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
