/*
 * Drives the handle setup screen together with a ControlCenterService built in the test. Each
 * change on the screen becomes service starts. deliverCodes drains these and hands them, in order,
 * to that service's onStartCommand. The overlay the service shows can then be checked against the
 * stored preferences. The codes are checked in sequence from creation to pause. The helpers for
 * synthetic drags, taps and view lookup are also used by other tests.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static com.peltero.ios_control_center.service.ControlCenterServiceTest.overlays;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.customviews.colorpicker.ColorPickerView;
import com.peltero.ios_control_center.service.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080 px wide, as the screen's comments reckon
public class SetupActivityTest {
    /**
     * A fresh service per test instance. It learns of the screen's changes only through
     * deliverCodes.
     */
    private final ControlCenterService service = Robolectric.setupService(ControlCenterService.class);

    @Test
    public void eachChoiceIsStoredAndReachesTheRunningService() {
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity activity = controller.get();
        // Creating the screen sends only code 18.
        assertEquals(List.of(18), deliverCodes());
        // the setup screen shows the handle though the control centre is off
        assertEquals(1, overlays(service).size());

        activity.findViewById(R.id.btnLeft).performClick();
        // btnLeft stores orientation 3.
        assertEquals(3, SharedPreferenceUtils.getInstance(activity).getInt(GlobalConstant.ORIENTATION_VIEW, 0));
        drag(activity.findViewById(R.id.widthSeekbar), 0.5f);
        drag(activity.findViewById(R.id.heightSeekbar), 0.5f);
        // The alpha slider dragged to its end yields a stored colour with alpha 255.
        drag(activity.findViewById(R.id.alphaSeekbar), 1f);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(activity);
        // 50 * 486 / 100 + 43 and 50 * 64 / 100 + 43
        assertEquals(286, prefs.getInt(GlobalConstant.WIDTH_NOTIFICATION, 0));
        assertEquals(75, prefs.getInt(GlobalConstant.HEIGHT_NOTIFICATION, 0));
        assertEquals(255, Color.alpha(prefs.getInt(GlobalConstant.COLOR_NOTIFICATION, 0)));

        // the rightmost dot of the colour wheel is pure red; the alpha set above stays
        activity.findViewById(R.id.btnPickColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // x is the width minus 2, so the touch stays inside the view at mid-height.
        touch(picker, picker.getWidth() - 2, picker.getHeight() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFF0000, prefs.getInt(GlobalConstant.COLOR_NOTIFICATION, 0));

        // Five changes, each sending code 10: side, width, height, alpha and colour. Delivering
        // them updates the overlay.
        assertEquals(List.of(10, 10, 10, 10, 10), deliverCodes());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlays(service).get(0).getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, params.gravity);
        // For a left-side handle, the stored width 286 becomes the overlay's height and the stored
        // height 75 its width.
        assertEquals(75, params.width);
        assertEquals(286, params.height);

        // Pausing sends 19, after which the service has removed the handle.
        controller.pause();
        assertEquals(List.of(19), deliverCodes());
        assertEquals(0, overlays(service).size());
    }

    /** Hands the codes the screen sent to the running service, and returns them. */
    private List<Integer> deliverCodes() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        Intent intent;
        // Pops every recorded start in order until none remain. Robolectric only records
        // startService, so the test calls onStartCommand itself.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(ControlCenterService.class.getName(), intent.getComponent().getClassName());
            codes.add(intent.getIntExtra(Utils.EXTRA_CODE, 0));
            service.onStartCommand(intent, 0, 0);
        }
        return codes;
    }

    /** Drags a slider from its start to the given fraction of its track. */
    static void drag(View bar, float fraction) {
        float y = bar.getHeight() / 2f;
        // x lies on the track between the paddings. For example, a 1080 px bar with 40 px padding
        // on each side at fraction 0.5 gives 40 + 1000 * 0.5 = 540.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        // A down at the track's start, a move to x and an up there, 10 ms apart, form a single
        // drag gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Sends a down and an up at the same point 10 ms apart, a tap at x, y in the view's own
     * coordinates.
     */
    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first pre-order search. It returns root itself when it matches, otherwise the first
     * match among its descendants in child order, or null when there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
