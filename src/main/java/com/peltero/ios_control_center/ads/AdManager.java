/*
 * Shows one full-screen ad per request by walking a fixed chain of ad networks, moving to the next
 * one only when the current one fails. The usual entry is YandexInterstitialAd, which opens a wait
 * dialog and tries Yandex under a timer. On failure, timeout or exception it falls to
 * LoadInterstitial, then the AdMob rewarded interstitial, then the AdMob rewarded video, then a
 * Unity interstitial and finally a Unity rewarded placement. All state is static and shared across
 * calls, including the single wait dialog that whichever step shows an ad, or the last failure,
 * closes through Dismiss. EdgetoEdge is a separate layout helper for drawing under the system
 * bars.
 */
package com.peltero.ios_control_center.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.peltero.ios_control_center.AdsUtils;
import com.peltero.ios_control_center.R;
import com.tashila.pleasewait.PleaseWaitDialog;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

/**
 * Holds only static members, so every caller shares the same loaded ads, loader, timer and dialog.
 */
public class AdManager {

    /**
     * Each AdMob field is set in its load callback just before showing and cleared again on
     * dismissal, reward or load failure.
     */
    public static InterstitialAd mInterstitialAd;
    public static RewardedAd mRewardedAd;
    public static RewardedInterstitialAd mRewardedInterstitialAd;
    /**
     * The one wait dialog used by the whole chain; each Ad_Popup call overwrites it, and Dismiss
     * closes whichever dialog was stored last.
     */
    static PleaseWaitDialog progressDialog;
    private static com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitialAd;
    private static InterstitialAdLoader yandexAdLoader;
    /**
     * The pending timeout task and its handler are kept so that either load callback, or a later
     * call, can cancel the same task.
     */
    private static Runnable yandexTimeoutRunnable;
    private static Handler yandexTimeoutHandler;
    /**
     * Milliseconds, as postDelayed expects, so Yandex gets 4 seconds to answer before AdMob is
     * tried.
     */
    private static final int YANDEX_AD_TIMEOUT = 4000;
    /**
     * Loads an AdMob interstitial and shows it as soon as it arrives; no ad is cached for later
     * use. It opens no dialog of its own and relies on the caller's.
     */
    public static void LoadInterstitial(Activity activity) {
        try {
            MobileAds.initialize(activity);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, AdsUtils.ADMOB_ID_FULL_1, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.show(activity);
                    // The wait dialog is closed right after show is requested, so it does not sit
                    // over the ad.
                    Dismiss();
                    // The callback is attached after show, and on dismissal it releases the ad
                    // reference.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            mInterstitialAd = null;
                            Dismiss();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    mInterstitialAd = null;
                    // Failure does not close the dialog; it hands the same activity to the next
                    // network in the chain, which closes it once something shows or the chain
                    // ends.
                    LoadRewardedInterstitial(activity);
                }
            });
        } catch (Exception e) {
            // An exception here stops the chain: nothing further is loaded and the dialog stays
            // open.
            e.printStackTrace();
        }
    }

    /**
     * The context is cast to Activity for showing and for every fallback, so callers must pass an
     * Activity.
     */
    public static void YandexInterstitialAd(Context context) {
        Ad_Popup(context);
        try {
            com.yandex.mobile.ads.common.MobileAds.initialize(context, new InitializationListener() {
                @Override
                public void onInitializationCompleted() {
                    // SDK is now initialized
                }
            });
            // The loader is reused across calls and is rebuilt only after destroyInterstitial has
            // cleared it.
            if (yandexAdLoader == null) {
                yandexAdLoader = new InterstitialAdLoader(context);
            }
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(AdsUtils.Yandex_Interstitial).build();
            // This uses the main looper, so the timeout and the AdMob fallback it starts run on
            // the UI thread. An earlier call's timer is cancelled first, as its listener is
            // replaced below.
            if (yandexTimeoutHandler != null) {
                yandexTimeoutHandler.removeCallbacks(yandexTimeoutRunnable);
            }
            yandexTimeoutHandler = new Handler(Looper.getMainLooper());
            // Set a timeout for Yandex ad load
            yandexTimeoutRunnable = () -> {
                Log.d("YandexAds", "Yandex ad timeout - falling back to AdMob");
                destroyInterstitial();
                LoadInterstitial((Activity) context);
            };

            // Start the timeout timer
            yandexTimeoutHandler.postDelayed(yandexTimeoutRunnable, YANDEX_AD_TIMEOUT);

            // The listener is set before loadAd, so a result is always delivered to the current
            // call's callbacks.
            yandexAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                    // Cancel the timeout since ad loaded successfully
                    if (yandexTimeoutHandler != null && yandexTimeoutRunnable != null) {
                        yandexTimeoutHandler.removeCallbacks(yandexTimeoutRunnable);
                    }
                    Dismiss();
                    yandexInterstitialAd = interstitialAd;
                    // The event listener is attached before show so that a show failure can still
                    // fall back to AdMob.
                    yandexInterstitialAd.setAdEventListener(createInterstitialAdEventListener(context));
                    yandexInterstitialAd.show((Activity) context);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    // Cancel the timeout
                    if (yandexTimeoutHandler != null && yandexTimeoutRunnable != null) {
                        yandexTimeoutHandler.removeCallbacks(yandexTimeoutRunnable);
                    }
                    yandexInterstitialAd = null;
                    Log.e("YandexAds", "Failed to load: " + adRequestError.getDescription());
                    // The dialog is left open here, because the AdMob chain closes it.
                    LoadInterstitial((Activity) context);
                }
            });
            yandexAdLoader.loadAd(adRequestConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
            // Used when setup throws, for example during SDK init or loader creation: the dialog
            // is closed before moving to AdMob.
            Dismiss();
            LoadInterstitial((Activity) context);
        }
    }

    /**
     * Builds the listener for a shown Yandex ad. Only a show failure continues the chain;
     * dismissal ends it.
     */
    private static InterstitialAdEventListener createInterstitialAdEventListener(Context context) {
        return new InterstitialAdEventListener() {
            @Override
            public void onAdShown() {
                Log.d("YandexAds", "Interstitial ad shown");
            }

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {
                destroyInterstitial();
                Log.e("YandexAds", "Failed to show: " + adError.getDescription());
                // Fall back to AdMob
                LoadInterstitial((Activity) context);
            }

            @Override
            public void onAdDismissed() {
                // Closes the dialog and releases the ad and loader, so the next request starts
                // from a fresh loader.
                Dismiss();
                destroyInterstitial();
            }

            @Override
            public void onAdClicked() {
                Log.d("YandexAds", "Interstitial ad clicked");
            }

            @Override
            public void onAdImpression(@Nullable ImpressionData impressionData) {
                if (impressionData != null) {
                    Log.d("YandexAds", "Impression: " + impressionData.getRawData());
                }
            }
        };
    }

    /**
     * Detaches both listeners before dropping the references, so the released ad and loader no
     * longer hold this class's callbacks. Safe to call when either field is already null.
     */
    private static void destroyInterstitial() {
        if (yandexInterstitialAd != null) {
            yandexInterstitialAd.setAdEventListener(null);
            yandexInterstitialAd = null;
        }
        if (yandexAdLoader != null) {
            yandexAdLoader.setAdLoadListener(null);
            yandexAdLoader = null;
        }
    }

    /**
     * Second AdMob step: the dialog is closed before show, and the ad is released only when the
     * user earns the reward.
     */
    public static void LoadRewardedInterstitial(Activity activity) {
        try {
            MobileAds.initialize(activity);
            RewardedInterstitialAd.load(activity, AdsUtils.ADMOB_ID_REWARDED_INTERSTITIAL,
                    new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                            Dismiss();
                            mRewardedInterstitialAd = rewardedInterstitialAd;
                            mRewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    mRewardedInterstitialAd = null;
                                    Dismiss();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mRewardedInterstitialAd = null;
                            // Passes the activity on to the rewarded video step.
                            LoadRewardedVideo(activity);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Third AdMob step, with the same show and release pattern as the rewarded interstitial.
     */
    public static void LoadRewardedVideo(Activity activity) {
        try {
            MobileAds.initialize(activity);
            RewardedAd.load(activity, AdsUtils.ADMOB_ID_REWARDED_VIDEO, new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            Dismiss();
                            mRewardedAd = rewardedAd;
                            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    mRewardedAd = null;
                                    Dismiss();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mRewardedAd = null;
                            // After the last AdMob format fails, control moves to Unity.
                            UnityAds(activity);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes Unity and loads right away, trying the interstitial placement first and the
     * rewarded placement only if that load fails.
     */
    private static void UnityAds(Activity activity) {
        UnityAds.initialize(activity, AdsUtils.GAME_ID);

        UnityAds.load(AdsUtils.Unity_Interstitial, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Dismiss();
                UnityAds.show(activity, AdsUtils.Unity_Interstitial);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                UnityAds.load(AdsUtils.Unity_Rewarded, new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId) {
                        Dismiss();
                        UnityAds.show(activity, AdsUtils.Unity_Rewarded);
                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                        // End of the chain: with no network left, only the dialog is closed.
                        Dismiss();
                    }
                });
            }
        });
    }

    /**
     * Cancelable, so the user can close the dialog while the chain is still loading.
     */
    private static void Ad_Popup(Context context) {
        progressDialog = new PleaseWaitDialog(context);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Checks only for null and keeps the reference, so calling it repeatedly or after the dialog
     * has closed just dismisses the same dialog again.
     */
    public static void Dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs views with ids main and statusbar in the activity's layout; findViewById returns null
     * otherwise and the listener setup fails.
     */
    public static void EdgetoEdge(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        View rootView = activity.findViewById(R.id.main);
        View statusBar = activity.findViewById(R.id.statusbar);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The root gets the side and bottom insets as padding but no top padding, because the
            // top inset goes to the status bar view instead.
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            // The status bar view is resized to exactly the top system bar inset, for example 63
            // px tall when that inset is 63.
            layoutParams.height = systemBars.top;
            statusBar.setLayoutParams(layoutParams);
            // The insets are returned unchanged rather than consumed.
            return insets;
        });
    }
}
