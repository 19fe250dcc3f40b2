/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which is not served: only the
 * members the app calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.AdRequestError;

public interface AppOpenAdLoadListener {
    void onAdLoaded(AppOpenAd appOpenAd);

    void onAdFailedToLoad(AdRequestError adRequestError);
}
