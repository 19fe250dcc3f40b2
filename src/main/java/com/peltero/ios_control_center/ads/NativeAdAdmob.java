/*
 * Loads ads into views the screen already has: a Yandex banner with an AdMob banner as its
 * fallback, and AdMob native ads built into a plain NativeAdView inside R.id.ad_container. Each
 * load is asynchronous, and its callbacks either fill the container or hide it. showNativeAd is
 * also the display step for NativeAdHandler, so both paths build the same view.
 */
package com.peltero.ios_control_center.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.peltero.ios_control_center.AdsUtils;
import com.peltero.ios_control_center.R;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Banner and native ads inside a screen's own layout. A view whose ad fails to load is hidden, so
 * no empty ad space stays on screen.
 */
public class NativeAdAdmob {

    /**
     * Tries a Yandex banner in yandexBanner first; only when it fails is an AdMob banner loaded
     * into admobBanner, a ViewGroup.
     */
    public static void loadYandexBannerAd(Activity activity, BannerAdView yandexBanner, View admobBanner) {
        yandexBanner.setAdUnitId(AdsUtils.Yandex_Banner);
        // stickySize fits the banner to the current screen width in dp.
        yandexBanner.setAdSize(BannerAdSize.stickySize(activity, activity.getResources().getConfiguration().screenWidthDp));
        yandexBanner.setBannerAdEventListener(new BannerAdEventListener() {
            // Nothing is needed on success, because the loaded banner already shows in
            // yandexBanner.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // The fallback runs only from this callback, so a Yandex success never loads
                // AdMob; admobBanner must be a ViewGroup or the cast throws.
                yandexBanner.setVisibility(View.GONE);
                loadAdmobBanner(activity, (ViewGroup) admobBanner);
            }
        });
        yandexBanner.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
    }

    private static void loadAdmobBanner(Activity activity, ViewGroup container) {
        // A new AdView is built and added on each call, so the container gains one child per
        // fallback.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdsUtils.ADMOB_ID_BANNER);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Hides the whole container, so a failed fallback takes up no space.
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A large native ad (headline over its media) in the screen's R.id.ad_container. The second
     * argument is unused; every caller passes null.
     */
    public static void showNativeBig7(Activity activity, Object unused) {
        loadNative(activity, true);
    }

    /**
     * A banner-sized native ad (headline only) in the screen's R.id.ad_container. The second
     * argument is unused; every caller passes null.
     */
    public static void showNativeBanner3(Activity activity, Object unused) {
        loadNative(activity, false);
    }

    private static void loadNative(Activity activity, boolean withMedia) {
        // Looked up before the load starts, so the callbacks use the container of the screen that
        // asked for the ad.
        ViewGroup container = activity.findViewById(R.id.ad_container);
        AdLoader adLoader = new AdLoader.Builder(activity, AdsUtils.ADMOB_ID_NATIVE)
                .forNativeAd(nativeAd -> showNativeAd(activity, nativeAd, container, withMedia))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        container.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Puts a loaded native ad (headline, and its media when withMedia) into container. */
    public static void showNativeAd(Activity activity, NativeAd nativeAd, ViewGroup container, boolean withMedia) {
        // The view is built in code rather than inflated: a vertical column with the headline,
        // followed by the media view when one is wanted.
        NativeAdView adView = new NativeAdView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        content.addView(headline);
        // Each asset view is registered with the NativeAdView before setNativeAd, which comes last
        // so that it ties the ad to the headline and media views already set.
        adView.setHeadlineView(headline);
        if (withMedia) {
            MediaView mediaView = new MediaView(activity);
            content.addView(mediaView);
            adView.setMediaView(mediaView);
        }
        adView.addView(content);
        adView.setNativeAd(nativeAd);
        // Clearing first means a later ad replaces the earlier one instead of stacking under it,
        // and it removes anything else the container held.
        container.removeAllViews();
        container.addView(adView);
    }
}
