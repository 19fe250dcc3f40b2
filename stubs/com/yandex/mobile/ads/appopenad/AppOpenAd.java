/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which is not served: only the
 * members the app calls. Every load answers "no fill" on the main looper; nothing is ever shown. */
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public interface AppOpenAd {
    void setAdEventListener(AppOpenAdEventListener listener);

    void show(Activity activity);
}
