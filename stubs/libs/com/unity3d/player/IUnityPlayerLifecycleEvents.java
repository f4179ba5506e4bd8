// Stand-in for the Unity Android player (lifecycle callbacks), not the real SDK: UnityPlayer
// calls these when it is unloaded or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
