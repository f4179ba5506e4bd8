/*
 * Base for the SDK's own screens, adding a toast shortcut and a one-call way to post a message to
 * a handler.
 */
package com.valrato.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.valrato.utils.ToastHelper;

/**
 * Base of the SDK's own screens: toast and handler-message shortcuts.
 */
public class BaseActivity extends Activity {

    public void showToast(String msg, boolean isTopPosition) {
        new ToastHelper(this).showToast(msg, isTopPosition);
    }

    public void sendHandlerMessage(int what, Object obj, Handler handler) {
        // obtainMessage reuses a pooled message, and sendToTarget queues it on that handler's
        // thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }
}
