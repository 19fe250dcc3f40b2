/*
 * Opens the dialog-hosting screen with a DIALOG_TYPE extra and checks each type. Type 1 is a
 * record-setting prompt, type 2 a rating dialog, and an unknown value shows nothing. Each answer
 * is given by clicking the latest dialog's button and idling the main looper. The outcome is read
 * from the next started activity, the latest toast, and whether the screen finishes.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.ui.dialog.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowDialogActivityTest {

    /**
     * Builds the screen from an explicit intent carrying type, then idles so the dialog it posts
     * is already showing.
     */
    private static Activity show(int type) {
        Activity activity = Robolectric.buildActivity(ShowDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowDialogActivity.class)
                        .putExtra(GlobalConstant.DIALOG_TYPE, type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void rate(float stars) {
        // Sets the rating directly on the first RatingBar in the latest dialog's view tree.
        SetupActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RatingBar.class).setRating(stars);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecordSettingDialogLeadsToTheSettingsOrCloses() {
        Activity activity = show(1);
        // Positive opens the video settings screen and finishes; negative finishes without
        // starting anything.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(VideoSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Activity cancelled = show(1);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void theRateDialogOpensTheStoreForFourStarsAndUpAndAnUnknownTypeShowsNothing() {
        Activity activity = show(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        // Five stars then positive opens this package's store page. Three stars only toasts thanks
        // and starts nothing.
        rate(5);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        Activity low = show(2);
        rate(3);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(low).getNextStartedActivity());
        assertEquals(low.getString(R.string.str_rate_thanks), ShadowToast.getTextOfLatestToast());

        // Resetting clears the latest dialog, so a null after showing type 7 proves no dialog was
        // made for it. The screen also stays open.
        ShadowDialog.reset();
        Activity unknown = show(7);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(unknown.isFinishing());
    }
}
