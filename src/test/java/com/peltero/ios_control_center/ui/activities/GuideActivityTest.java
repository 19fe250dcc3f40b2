/*
 * Checks both onboarding guides by page position. For the three-page guide it checks the button
 * text per page, that it finishes after the last press, and that the ad area collapses when no ad
 * is shown. For the five-step guide it checks Next's visibility per step and that Next moves
 * forward or finishes.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.peltero.ios_control_center.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void nextWalksTheThreePagesThenClosesAndAnUnfilledAdLeavesNoSpace() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Idles so the work posted during setup has run before the ad container's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());

        // Expected button text per page index. The third click, made on the last page, must finish
        // the activity.
        int[] buttonTexts = {R.string.ok, R.string.ok, R.string.next_page};
        for (int page = 0; page < 3; page++) {
            assertEquals(page, activity.viewPager.getCurrentItem());
            assertEquals(activity.getString(buttonTexts[page]), activity.nextButton.getText().toString());
            assertFalse(activity.isFinishing());
            activity.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFiveStepGuideHidesNextOnlyOnTheSecondStepAndClosesAfterTheLast() {
        GuideNewActivity activity = Robolectric.buildActivity(GuideNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.viewPager.getAdapter().getItemCount());
        for (int step = 0; step < 5; step++) {
            // Next can't leave the second step: the user swipes on
            activity.viewPager.setCurrentItem(step, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step == 1 ? View.GONE : View.VISIBLE, activity.nextButton.getVisibility());
        }
        // Next from step 2 moves exactly one page. From the last step, 4, it finishes instead of
        // moving.
        activity.viewPager.setCurrentItem(2, false);
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.nextButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
