package com.dalnezo.g02;

import com.unity3d.player.UnityPlayer;

/**
 * Answers to Unity. Each answer calls the method named by the first argument on the Unity object
 * UNITY_OBJECT, with msg as its string argument.
 */
public class SdkUnityFunction {
    public static final String UNITY_OBJECT = "SdkManager";

    public static void CBUnity(String name, String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, name, msg);
    }
}
