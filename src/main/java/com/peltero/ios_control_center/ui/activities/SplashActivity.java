/*
 * Shows an app-open ad on the splash screen, then opens LanguageActivity, trying a Yandex ad first
 * and falling back to an AdMob ad. loadYandexAppOpenAd starts the Yandex request and schedules a
 * 3-second fallback to loadAdMobOpenAd. A Yandex load cancels that fallback and shows the ad; a
 * Yandex load or show failure moves to AdMob. An empty unit id, an AdMob load or show failure, and
 * a dismissed ad all end in startNextActivity. The isNavigating flag is set only there, and every
 * load, show and navigate path checks it, so navigation happens at most once.
 */
package com.peltero.ios_control_center.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.peltero.ios_control_center.AdsUtils;
import com.peltero.ios_control_center.BaseActivity;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.ads.AdManager;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class SplashActivity extends BaseActivity {

    /**
     * Held only so onDestroy can detach its event listener.
     */
    private AppOpenAd yandexAppOpenAd;
    /**
     * Held so onDestroy can clear its load listener.
     */
    private AppOpenAdLoader yandexAdLoader;
    /**
     * Pending fallback to AdMob, kept so it can be removed on Yandex success, on failure, or in
     * onDestroy.
     */
    private Runnable adLoadRunnable;
    /**
     * Bound to the main looper, so the timeout fallback runs on the UI thread.
     */
    private Handler handler;

    /**
     * Once true, the remaining ad callbacks stop calling loadAdMobOpenAd or showing ads.
     */
    private boolean isNavigating = false;

    // Таймаут для рекламы Yandex (3 секунды)
    private static final int YANDEX_AD_TIMEOUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdManager.EdgetoEdge(this);

        // Must exist before loadYandexAppOpenAd, which posts the timeout to it.
        handler = new Handler(Looper.getMainLooper());

        loadYandexAppOpenAd();
    }

    private void loadYandexAppOpenAd() {
        if (isNavigating || isFinishing()) return;

        String yandexAdUnitId = AdsUtils.Yandex_Open_Ad;
        // With no Yandex unit id, no timeout is scheduled and the AdMob path starts at once.
        if (TextUtils.isEmpty(yandexAdUnitId)) {
            loadAdMobOpenAd();
            return;
        }

        // Устанавливаем таймаут на загрузку Yandex рекламы
        adLoadRunnable = this::loadAdMobOpenAd;
        // If no Yandex callback removes this within 3000 ms, loadAdMobOpenAd runs.
        handler.postDelayed(adLoadRunnable, YANDEX_AD_TIMEOUT);

        // Загрузка рекламы Yandex
        yandexAdLoader = new AppOpenAdLoader(this);

        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(yandexAdUnitId).build();

        yandexAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd openAd) {
                // An ad that arrives after navigation has begun, or while the activity is
                // finishing, is not shown.
                if (!isNavigating && !isFinishing()) {
                    // Отменяем таймаут
                    handler.removeCallbacks(adLoadRunnable);
                    yandexAppOpenAd = openAd;
                    showYandexAd(openAd);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // loadAdMobOpenAd checks isFinishing itself, so only isNavigating is tested here.
                if (!isNavigating) {
                    // Отменяем таймаут и загружаем AdMob рекламу
                    handler.removeCallbacks(adLoadRunnable);
                    loadAdMobOpenAd();
                }
            }
        });

        yandexAdLoader.loadAd(adRequestConfiguration);
    }

    private void showYandexAd(AppOpenAd openAd) {
        openAd.setAdEventListener(new AppOpenAdEventListener() {

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {
                // A Yandex ad that cannot be shown falls back to AdMob instead of navigating
                // directly.
                loadAdMobOpenAd();
            }

            @Override
            public void onAdDismissed() {
                // Navigation waits until the user closes the ad.
                startNextActivity();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdImpression(@Nullable ImpressionData impressionData) {
            }
        });

        // Показываем рекламу
        openAd.show(this);
    }

    private void loadAdMobOpenAd() {
        if (isNavigating || isFinishing()) return;

        String admobAdUnitId = AdsUtils.ADMOB_ID_OPEN_APP;
        // With no AdMob unit id the ad flow ends and the app moves on.
        if (TextUtils.isEmpty(admobAdUnitId)) {
            startNextActivity();
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        com.google.android.gms.ads.appopen.AppOpenAd.load(this, admobAdUnitId, request,
                new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.appopen.AppOpenAd appOpenAd) {
                if (!isNavigating && !isFinishing()) {
                    showAdMobAd(appOpenAd);
                } else {
                    // The ad arrived too late, so it is left unshown with no content callback.
                    appOpenAd.setFullScreenContentCallback(null);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (!isNavigating) {
                    // AdMob is the last fallback; its failure goes straight to navigation.
                    startNextActivity();
                }
            }
        });
    }

    private void showAdMobAd(com.google.android.gms.ads.appopen.AppOpenAd appOpenAd) {
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                // A failed show navigates at once so the splash screen does not stay up.
                startNextActivity();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                startNextActivity();
            }
        });

        appOpenAd.show(this);
    }

    private void startNextActivity() {
        // Several callbacks can reach this method; the flag lets only the first one start
        // LanguageActivity.
        if (!isNavigating && !isFinishing()) {
            isNavigating = true;
            startActivity(new Intent(this, LanguageActivity.class));
            // Finishing removes the splash from the back stack.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Очищаем хэндлер и таймаут при уничтожении активности
        if (handler != null && adLoadRunnable != null) {
            // Keeps a pending timeout from calling loadAdMobOpenAd after the activity is gone.
            handler.removeCallbacks(adLoadRunnable);
        }
        if (yandexAppOpenAd != null) {
            yandexAppOpenAd.setAdEventListener(null);
            yandexAppOpenAd = null;
        }
        if (yandexAdLoader != null) {
            yandexAdLoader.setAdLoadListener(null);
            yandexAdLoader = null;
        }
        super.onDestroy();
    }
}
