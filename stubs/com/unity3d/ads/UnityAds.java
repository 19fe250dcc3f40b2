/* Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served: only the members the app
 * calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum UnityAdsLoadError {
        NO_FILL
    }

    public static void initialize(Context context, String gameId) {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill"));
    }

    /**
     * Empty, whereas Unity Ads shows the loaded placement here.
     */
    public static void show(Activity activity, String placementId) {
    }
}
