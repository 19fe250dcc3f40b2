/*
 * Runs ControlCenterService, an accessibility service, under Robolectric by calling onStartCommand
 * with numbered codes and by dispatching raw touches to the overlay views it adds. Helpers find
 * those overlays in the shadow window manager, collect local STOP broadcasts, build the code
 * intents and fake taps. Each test then reads back global actions, started activities, vibration,
 * torch state or view backgrounds. Preferences are stored before the code that should act on them
 * is sent. The night-shift test moves the JVM's default time zone so the schedule checks run at
 * local noon.
 */
package com.peltero.ios_control_center.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.model.ItemControl;
import com.peltero.ios_control_center.ui.activities.FavoriteControlActivityTest;
import com.peltero.ios_control_center.ui.activities.ScreenRecordActivity;
import com.peltero.ios_control_center.ui.activities.ShowDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterServiceTest {

    /** The views the service has drawn over other apps (not the screens' own windows). */
    public static List<View> overlays(Context context) {
        // removeIf edits only this ArrayList copy, not the shadow's list; every view's params must
        // be WindowManager.LayoutParams or the cast throws.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        return views;
    }

    /** Collects the recorder's STOP broadcasts from now on. */
    public static List<String> stopBroadcasts(Context context) {
        List<String> stops = new ArrayList<>();
        // The receiver is never unregistered. A broadcast sent with
        // LocalBroadcastManager.sendBroadcast reaches the list only once the main looper runs,
        // which tap() allows.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent.getAction());
            }
        }, new IntentFilter(ScreenRecorderService.ACTION_STOP));
        return stops;
    }

    static void send(ControlCenterService service, int code) {
        // Calls the lifecycle method directly, so no service start is recorded; flags and startId
        // are both 0.
        service.onStartCommand(Utils.makeIntent(service, code), 0, 0);
    }

    @Test
    public void code11AddsTheHandleAsStoredAndRemovesItWhenTheFlagIsOff() {
        ControlCenterService service = Robolectric.setupService(ControlCenterService.class);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(service);
        // Stored before any 11, because the handle takes its background from this value when it is
        // added.
        prefs.setInt(GlobalConstant.COLOR_NOTIFICATION, 0x80FF0000);

        // ENABLE_CONTROL_CENTER has not been set yet, so this 11 adds nothing.
        send(service, 11);
        assertTrue(overlays(service).isEmpty());

        prefs.setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, true);
        send(service, 11);
        assertEquals(1, overlays(service).size());
        assertEquals(0x80FF0000, ((ColorDrawable) overlays(service).get(0).getBackground()).getColor());

        // a second 11, or the setup screen's 18 and 19, keep the one handle
        send(service, 11);
        send(service, 18);
        send(service, 19);
        assertEquals(1, overlays(service).size());

        prefs.setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, false);
        send(service, 11);
        assertTrue(overlays(service).isEmpty());

        // a service bound anew (after a reboot) shows the handle
        prefs.setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, true);
        // onServiceConnected on a newly set-up service adds the handle; it is counted through the
        // first service's window manager, which the test expects to list it too.
        Robolectric.setupService(ControlCenterService.class).onServiceConnected();
        assertEquals(1, overlays(service).size());
    }

    @Test
    public void gesturesOnTheHandleRunTheStoredActions() throws Exception {
        ControlCenterService service = Robolectric.setupService(ControlCenterService.class);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(service);
        prefs.setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, true);
        prefs.setBoolean(GlobalConstant.VIBRATION_CONTROL, true);
        prefs.setInt(GlobalConstant.SINGLE_TAP, 3);
        prefs.setInt(GlobalConstant.DOUBLE_TAP, 9);
        prefs.setInt(GlobalConstant.LONG_TAP, 31);
        // The double tap's torch action needs a camera that reports a flash unit, registered under
        // the id the torch check reads.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", flash);
        send(service, 11);
        View handle = overlays(service).get(0);

        tap(handle);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        assertEquals(30, shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Two taps 100 ms apart, each released 10 ms after its down, count as one double tap: it
        // adds no global action, since index 1 below is the long press's.
        long first = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_DOWN, first, first);
        touch(handle, MotionEvent.ACTION_UP, first, first + 10);
        touch(handle, MotionEvent.ACTION_DOWN, first + 100, first + 100);
        touch(handle, MotionEvent.ACTION_UP, first + 100, first + 110);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        // The down is held while the looper idles for a second and then released, so the actions
        // list becomes [BACK, POWER_DIALOG].
        long down = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_DOWN, down, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(handle, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis());
        assertEquals(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG, (int) shadowOf(service).getGlobalActionsPerformed().get(1));

        // a stored 0 runs nothing
        prefs.setInt(GlobalConstant.SINGLE_TAP, 0);
        tap(handle);
        assertEquals(2, shadowOf(service).getGlobalActionsPerformed().size());
    }

    @Test
    public void theRecordActionAsksForSetupThenRecordsAndASecondOneStops() {
        ControlCenterService service = Robolectric.setupService(ControlCenterService.class);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(service);
        prefs.setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, true);
        prefs.setInt(GlobalConstant.SINGLE_TAP, 24);
        send(service, 11);
        View handle = overlays(service).get(0);
        // Registered before the first tap so that no STOP broadcast caused by the handle is
        // missed.
        List<String> stops = stopBroadcasts(service);

        tap(handle);
        // getNextStartedActivity removes what it returns, so each check sees only the activities
        // started since the previous check.
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(ShowDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(GlobalConstant.DIALOG_TYPE, 0));

        // The raw key checked before recording: when it is unset, a tap opens ShowDialogActivity
        // with DIALOG_TYPE 1, and when it is true, a tap opens ScreenRecordActivity.
        prefs.setBoolean("setup_screen_record", true);
        tap(handle);
        opened = shadowOf(service).getNextStartedActivity();
        assertEquals(ScreenRecordActivity.class.getName(), opened.getComponent().getClassName());
        // NEW_TASK is required because the start comes from a service context, not an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // ScreenRecordActivity's broadcast marks the recording; the next 24 stops it
        service.sendBroadcast(new Intent("com.peltero.ios_control_center.startrecording"));
        tap(handle);
        assertEquals(1, stops.size());
        assertNull(shadowOf(service).getNextStartedActivity());

        // the recorder's code 15 when it ends: the next 24 records again
        send(service, 15);
        tap(handle);
        assertEquals(ScreenRecordActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every child must be a TextView, taken in display order; any other view fails the cast.
     */
    private static List<String> labels(ViewGroup controls) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < controls.getChildCount(); i++) {
            labels.add(((TextView) controls.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void thePanelShowsTheStoredControlsRunsThemAndShowsThePickedBackground() throws Exception {
        ControlCenterService service = Robolectric.setupService(ControlCenterService.class);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(service);
        prefs.setBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, true);
        prefs.setInt(GlobalConstant.SINGLE_TAP, 20);
        // Control type 0 carries a package and an activity; its label is expected to be the added
        // app's name, "a".
        FavoriteControlActivityTest.addApp(service, "a");
        Utils.putArrControl(service, new ArrayList<>(Arrays.asList(new ItemControl(3, null, null),
                new ItemControl(0, "app.a", "app.a.Main"), new ItemControl(4, null, null))));
        send(service, 11);
        View handle = overlays(service).get(0);

        tap(handle);
        // The panel is the second overlay, after the handle; its first child holds one view per
        // stored control.
        View panel = overlays(service).get(1);
        ViewGroup controls = (ViewGroup) ((ViewGroup) panel).getChildAt(0);
        assertEquals(Arrays.asList("Screenshot", "a", "Lock screen"), labels(controls));
        assertEquals(0xCC000000, ((ColorDrawable) panel.getBackground()).getColor());
        // four columns fit the screen
        assertEquals(panel.getWidth() / 4, controls.getChildAt(0).getWidth());
        // a control closes the panel and runs
        controls.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT), shadowOf(service).getGlobalActionsPerformed());
        assertEquals(1, overlays(service).size());
        // Reopening brings back the same panel and controls views, so the earlier references still
        // point at what is shown.
        tap(handle);
        controls.getChildAt(1).performClick();
        assertEquals("app.a.Main", shadowOf(service).getNextStartedActivity().getComponent().getClassName());

        // code 14 rebuilds the controls; a tap outside them closes the panel
        tap(handle);
        // The new list reaches the open panel through code 14, which rebuilds its controls in
        // place.
        Utils.putArrControl(service, new ArrayList<>(Arrays.asList(new ItemControl(5, null, null), new ItemControl(3, null, null))));
        send(service, 14);
        assertEquals(Arrays.asList("Screen record", "Screenshot"), labels(controls));
        // A click on the panel itself, outside every control, removes it and leaves the handle.
        panel.performClick();
        assertEquals(1, overlays(service).size());

        // the picked image, half red, half blue: sharp, then blurred across the middle
        int[] pixels = new int[64 * 64];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major, so i % 64 is the x coordinate: columns 0 to 31 are red and 32
            // to 63 are blue.
            pixels[i] = i % 64 < 32 ? Color.RED : Color.BLUE;
        }
        String path = service.getFilesDir() + "/picked.png";
        Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(path));
        prefs.setString(GlobalConstant.WALLPAPER_GALLERY, path);
        prefs.setInt(GlobalConstant.WALLPAPER_STATUS, 3);
        prefs.setBoolean(GlobalConstant.ENABLE_BLUR, false);
        send(service, 16);
        Bitmap shown = ((BitmapDrawable) panel.getBackground()).getBitmap();
        // Without blur the boundary stays exact: x 31 is pure red and x 32 is pure blue.
        assertEquals(Color.RED, shown.getPixel(31, 10));
        assertEquals(Color.BLUE, shown.getPixel(32, 10));
        prefs.setBoolean(GlobalConstant.ENABLE_BLUR, true);
        send(service, 17);
        shown = ((BitmapDrawable) panel.getBackground()).getBitmap();
        // With blur, the red column beside the boundary takes in blue, so its red falls below 250
        // and its blue rises above 5.
        assertTrue(Color.red(shown.getPixel(31, 10)) < 250 && Color.blue(shown.getPixel(31, 10)) > 5);
    }

    @Test
    public void theNightShiftTintShowsWhileManualIsOnOrTheScheduleCoversTheTimeOfDay() {
        TimeZone saved = TimeZone.getDefault();
        // a zone where it is 12:00 now, so the ranges below lie where they say
        TimeZone.setDefault(new SimpleTimeZone((int) (720 - System.currentTimeMillis() / 60000 % 1440) * 60000, "noon"));
        try {
            ControlCenterService service = Robolectric.setupService(ControlCenterService.class);
            SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(service);
            prefs.setInt(GlobalConstant.COLOR_NIGHT_SHIFT, 0x40112233);
            prefs.setBoolean(GlobalConstant.NIGHT_SHIFT, true);
            send(service, 13);
            View tint = overlays(service).get(0);
            assertEquals(0x40112233, ((ColorDrawable) tint.getBackground()).getColor());
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) tint.getLayoutParams();
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
            // The tint covers the full height and, being not touchable, passes touches through to
            // whatever lies beneath it.
            assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

            prefs.setBoolean(GlobalConstant.NIGHT_SHIFT, false);
            prefs.setBoolean(GlobalConstant.SCHEDULED, true);
            // {from, to, shown at noon}: within a day, then across midnight
            int[][] ranges = {{11, 14, 1}, {13, 15, 0}, {20, 13, 1}, {22, 7, 0}};
            for (int[] range : ranges) {
                prefs.setLong(GlobalConstant.TIME_FROM, todayAt(range[0]));
                prefs.setLong(GlobalConstant.TIME_TO, todayAt(range[1]));
                send(service, 13);
                // Each 13 re-reads the schedule and leaves zero or one tint, so a repeated 13 does
                // not stack tints.
                assertEquals(range[2], overlays(service).size());
            }

            // 11..14 looks again at 14:00 by itself: the end moved earlier hides it then, not before
            prefs.setLong(GlobalConstant.TIME_FROM, todayAt(11));
            prefs.setLong(GlobalConstant.TIME_TO, todayAt(14));
            send(service, 13);
            // Changed without a 13, so only the service's own timed recheck can pick up the new
            // end.
            prefs.setLong(GlobalConstant.TIME_TO, todayAt(12));
            // 12:00 plus 118 minutes is 13:58, before the recheck; three more minutes reach 14:01,
            // past it, when the stored end of 12:00 hides the tint.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(118));
            assertEquals(1, overlays(service).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertTrue(overlays(service).isEmpty());
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(saved);
        }
    }

    /**
     * Today's date in the default zone at the given hour with minute 0; the seconds and
     * milliseconds stay as they are now.
     */
    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    private static void touch(View view, int action, long down, long at) {
        // A single-pointer event at (5, 5) with meta state 0. down and at are uptime millis, so
        // the gesture's timing comes from them, not from real time.
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 5, 5, 0));
    }

    private static void tap(View handle) {
        // The up comes 50 ms after the down, a short tap; the one-second idle then lets delayed
        // tap handling, broadcasts and activity starts settle before the assertions.
        long down = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_DOWN, down, down);
        touch(handle, MotionEvent.ACTION_UP, down, down + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
