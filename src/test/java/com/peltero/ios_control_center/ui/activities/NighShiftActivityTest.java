/*
 * Exercises the night-shift screen. Each control's click is checked for what it stores in
 * SharedPreferenceUtils and for the code it sends in a service start. Those starts are read
 * through the application's shadow, where the activity's starts are recorded. All steps share one
 * activity and one preference store, so each step begins from the state the previous one left.
 */
package com.peltero.ios_control_center.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.customviews.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NighShiftActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachChoiceIsStoredAndSentToTheService() {
        NighShiftActivity activity = Robolectric.buildActivity(NighShiftActivity.class).setup().get();
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(activity);
        // showing the stored state sends nothing
        assertNull(shadowOf(app).getNextStartedService());

        // Turning manual mode on stores NIGHT_SHIFT and sends code 13; the same code follows the
        // later time change.
        activity.findViewById(R.id.btnManual).performClick();
        assertTrue(prefs.getBoolean(GlobalConstant.NIGHT_SHIFT, false));
        assertEquals(13, shadowOf(app).getNextStartedService().getIntExtra(Utils.EXTRA_CODE, 0));

        // the scheduled row takes over from manual, and the pair stored says so
        activity.findViewById(R.id.btnScheduled).performClick();
        assertFalse(((SwitchButton) activity.findViewById(R.id.swEnable)).isChecked());
        assertTrue(((SwitchButton) activity.findViewById(R.id.swSchedule)).isChecked());
        assertFalse(prefs.getBoolean(GlobalConstant.NIGHT_SHIFT, true));
        assertTrue(prefs.getBoolean(GlobalConstant.SCHEDULED, false));

        // the slider's end, 235, is alpha 255 on the stored colour's RGB
        SetupActivityTest.drag(activity.findViewById(R.id.sbNightShift), 1f);
        assertEquals(0xFFFFD925, prefs.getInt(GlobalConstant.COLOR_NIGHT_SHIFT, 0));

        // Clears the recorded starts so the check below sees only the one caused by the time
        // change. peek reads that start without removing it.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.tvFrom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only moves the picker. The positive button is what makes the screen store and
        // display the time.
        dialog.updateTime(23, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar from = Calendar.getInstance();
        // getTimeFrom returns epoch milliseconds, so only the hour and minute fields are compared,
        // not the date.
        from.setTimeInMillis(Utils.getTimeFrom(activity));
        assertEquals(23, from.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, from.get(Calendar.MINUTE));
        assertEquals("23:30", ((TextView) activity.findViewById(R.id.tvFrom)).getText().toString());
        assertEquals(13, shadowOf(app).peekNextStartedService().getIntExtra(Utils.EXTRA_CODE, 0));
    }
}
