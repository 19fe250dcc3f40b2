/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which is not served: only the
 * members the app calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface AppOpenAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);
}
