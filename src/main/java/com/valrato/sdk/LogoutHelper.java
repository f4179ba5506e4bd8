/*
 * Logs out on the server and reports the result to a handler the caller supplies, so the caller's
 * handler decides which thread handles it. On success the stored "sessid" and "token" under "game"
 * are blanked and what 11 carries the parsed SwitchInfo. Every failure posts what 20 with a text
 * message instead.
 */
package com.valrato.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.network.ResponseCallback;
import app.network.ResponseParser;
import com.valrato.model.SwitchInfo;
import com.valrato.utils.AccountStore;

/**
 *退出
 */

public class LogoutHelper {

    /**
     * The prefs are cleared only after the server confirms success, so a failed logout keeps the
     * stored session.
     */
    public static void logout(final Context context, final Handler handler) {
        final AccountStore accountStore = new AccountStore(context);
        SdkApiClient.getInstance().requestLogout(context, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        SwitchInfo switchInfo = ResponseParser.parseLogout(response);
                        if (switchInfo.getSuccess()) {
                            accountStore.putPref("game", "sessid", "");
                            accountStore.putPref("game", "token", "");
                            sendResult(11, switchInfo, handler);
                        } else {
                            // msg is sent as the message text for 20.
                            sendResult(20, switchInfo.getMsg(), handler);
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        sendResult(20, "登出失败，response解析失败!", handler);
                    }
                } else {
                    sendResult(20, "登出失败，response为null!", handler);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The text includes errorCode but not errorMsg.
                sendResult(20, "登出失败，onFailure!" + errorCode, handler);
            }
        });
    }

    /**
     * The message goes to the caller's handler, not to one owned by this class.
     */
    private static void sendResult(int what, Object obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }
}
