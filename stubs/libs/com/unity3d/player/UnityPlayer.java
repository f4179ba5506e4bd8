// Stand-in for the Unity Android player (engine view), not the real SDK: a plain black view with
// no engine behind it. UnitySendMessage keeps and logs each message so tests can read what the
// game would have received.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Activity of the newest player; the game's Java calls use it. */
    public static Activity currentActivity;
    /** Every message sent to the game, as {object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    private final IUnityPlayerLifecycleEvents events;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(new String[]{obj, method, msg});
        Log.i("Unity", "UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }

    public void newIntent(Intent intent) {
        if (currentActivity != null) {
            currentActivity.setIntent(intent);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Reports that the player quit. */
    public void destroy() {
        if (events != null) {
            events.onUnityPlayerQuitted();
        }
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No game runs here to take input, so no event is consumed. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
