/* Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served: only the members the app
 * calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
