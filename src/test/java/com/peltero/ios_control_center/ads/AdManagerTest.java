/*
 * Drives AdManager's interstitial chain and TouchActivity's inset handling under Robolectric. The
 * first test starts the chain, lets the main looper run every queued callback, and then checks
 * that a load failure was logged, that the wait dialog is gone and that all three static ad fields
 * are still null. The second hands the root view made-up system-bar insets and checks where each
 * side ends up.
 */
package com.peltero.ios_control_center.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.ui.activities.TouchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void interstitialChainRunsEveryStepAndEndsWithTheWaitDialogDismissed() {
        TouchActivity activity = Robolectric.buildActivity(TouchActivity.class).setup().get();
        AdManager.YandexInterstitialAd(activity);
        // The chain shows its wait dialog at once, before any load has completed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());

        // Only the last step (Unity rewarded failing) dismisses the dialog on a failure.
        shadowOf(Looper.getMainLooper()).idle();
        // A load failure must be logged under that tag with a message starting "Failed to load".
        assertTrue(ShadowLog.getLogsForTag("YandexAds").stream()
                .anyMatch(log -> log.msg.startsWith("Failed to load")));
        assertFalse(wait.isShowing());
        // The fields are static, so these checks also show that no loaded ad is left behind by the
        // failed chain.
        assertEquals(null, AdManager.mInterstitialAd);
        assertEquals(null, AdManager.mRewardedInterstitialAd);
        assertEquals(null, AdManager.mRewardedAd);
    }

    @Test
    public void edgeToEdgeTurnsInsetsIntoPaddingAndStatusBarHeight() {
        TouchActivity activity = Robolectric.buildActivity(TouchActivity.class).setup().get();
        View root = activity.findViewById(R.id.main);
        // Worked numbers: left 10, top 63, right 20, bottom 126. Every side except the top becomes
        // padding; the top 63 sets the status bar view's height instead, so the top padding stays
        // 0.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 63, 20, 126)).build();
        ViewCompat.dispatchApplyWindowInsets(root, insets);

        assertEquals(10, root.getPaddingLeft());
        assertEquals(0, root.getPaddingTop());
        assertEquals(20, root.getPaddingRight());
        assertEquals(126, root.getPaddingBottom());
        assertEquals(63, activity.findViewById(R.id.statusbar).getLayoutParams().height);
    }
}
