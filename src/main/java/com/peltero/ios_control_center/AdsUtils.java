/*
 * Gathers the ad unit ids the ad loaders read: AdMob ids per format, Yandex ids per format, and a
 * Unity game id with its placement names. NativeAdAdmob reads the Yandex banner, AdMob banner and
 * AdMob native ids.
 */
package com.peltero.ios_control_center;

/**
 * Ad unit ids. These are placeholders: the real ids are set at release time.
 */
public class AdsUtils {
    public static final String ADMOB_ID_FULL_1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ID_REWARDED_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ID_REWARDED_VIDEO = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ID_OPEN_APP = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ID_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_ID_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * A Yandex id is set on a BannerAdView with setAdUnitId, as NativeAdAdmob does with
     * Yandex_Banner.
     */
    public static final String Yandex_Interstitial = "R-M-XXXXXXX-X";
    public static final String Yandex_Open_Ad = "R-M-XXXXXXX-X";
    public static final String Yandex_Banner = "R-M-XXXXXXX-X";

    public static final String GAME_ID = "XXXXXXX";
    public static final String Unity_Interstitial = "Interstitial_Android";
    public static final String Unity_Rewarded = "Rewarded_Android";
}
