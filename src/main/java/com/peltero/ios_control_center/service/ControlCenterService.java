/*
 * Manages three overlay windows through the WindowManager: the handle, the night-shift tint and
 * the panel, each held in a field and added or removed as preferences and codes say.
 * onServiceConnected restores the handle and tint when the service is bound. The handle's tap,
 * double tap and long press each run the action stored for that gesture. runAction maps action
 * numbers to global actions, the torch, the camera, the panel or recording. onDestroy removes
 * every window.
 */
package com.peltero.ios_control_center.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.SharedPreferenceUtils;
import com.peltero.ios_control_center.Utils;
import com.peltero.ios_control_center.model.ItemControl;
import com.peltero.ios_control_center.model.ItemIcon;
import com.peltero.ios_control_center.ui.activities.ScreenRecordActivity;
import com.peltero.ios_control_center.ui.activities.ShowDialogActivity;

import java.util.Calendar;

/**
 * The control centre: an accessibility service that receives the screens' codes (Utils.makeIntent)
 * and keeps the handle drawn over other apps as the stored preferences say. Codes: 10 re-lay the
 * handle, 11 show or remove it per ENABLE_CONTROL_CENTER (and the night-shift tint per its flags),
 * 13 the night-shift tint, 14 the panel's controls changed, 15 the screen recording ended or was
 * refused, 16 / 17 the panel's background or its blur changed, 18 / 19 the setup screen shown /
 * gone. ScreenRecordActivity's ".startrecording" broadcast marks a recording under way.
 */
public class ControlCenterService extends AccessibilityService {
    private WindowManager windowManager;
    /**
     * Null while no handle is shown.
     */
    private View handle;
    // true while SetupActivity is visible: the handle shows even when the control centre is off
    private boolean setupShowing;
    /**
     * Starts false, is flipped on each toggle and is passed to setTorchMode.
     */
    private boolean torchOn;
    private View nightShift;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending schedule check before
     * a new one is posted.
     */
    private final Runnable nightShiftCheck = this::updateNightShift;
    /**
     * Set by the broadcast receiver below and cleared by code 15. screenRecord reads it to choose
     * between stop and start.
     */
    private boolean recording;
    // the control-centre panel (action 20), kept between showings; controls holds its buttons
    private FrameLayout panel;
    private GridLayout controls;
    /** The gesture action each built-in control (type 1 to 5) runs. */
    private static final int[] CONTROL_ACTIONS = {9, 30, 23, 10, 24};
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    private final BroadcastReceiver recordStarted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recording = true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter("com.peltero.ios_control_center.startrecording");
        // RECEIVER_NOT_EXPORTED, available from Android 13, limits the receiver to broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(recordStarted, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(recordStarted, filter);
        }
    }

    /** When the system (re)binds the service, as after a reboot, the handle comes back as stored. */
    @Override
    protected void onServiceConnected() {
        // The handle first, then the tint, both read from preferences, since a new service
        // instance starts with empty fields.
        updateHandle();
        updateNightShift();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart may deliver, or an intent without the extra gives
        // code 0 and matches no case.
        int code = intent == null ? 0 : intent.getIntExtra(Utils.EXTRA_CODE, 0);
        switch (code) {
            case 10:
                // Code 10 only re-lays an existing handle and never creates one. A new edge or
                // colour takes effect at once only while the handle shows.
                if (handle != null) {
                    windowManager.updateViewLayout(handle, handleParams());
                }
                break;
            case 11:
                updateHandle();
                updateNightShift();
                break;
            case 13:
                updateNightShift();
                break;
            case 14:
                // Codes 14, 16 and 17 act only once the panel has been built; a panel built later
                // reads the current preferences anyway.
                if (panel != null) {
                    fillPanel();
                }
                break;
            case 15:
                recording = false;
                break;
            case 16:
            case 17:
                if (panel != null) {
                    updatePanelBackground();
                }
                break;
            case 18:
            case 19:
                // 18 sets the flag and 19 clears it, then updateHandle reconsiders the handle with
                // the new value.
                setupShowing = code == 18;
                updateHandle();
                break;
        }
        return START_STICKY;
    }

    private void updateHandle() {
        // With the preference off, code 18 adds the handle and code 19 removes it again.
        boolean show = setupShowing || SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.ENABLE_CONTROL_CENTER, false);
        if (show && handle == null) {
            handle = new View(this);
            GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true claims the down event; otherwise the view would receive none
                    // of the later events of the gesture.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    runAction(GlobalConstant.SINGLE_TAP);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    runAction(GlobalConstant.DOUBLE_TAP);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    runAction(GlobalConstant.LONG_TAP);
                }
            });
            handle.setOnTouchListener((v, event) -> {
                // Vibrates once per touch, at the first finger down, before any gesture is
                // decided.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    vibrate();
                }
                return detector.onTouchEvent(event);
            });
            windowManager.addView(handle, handleParams());
        } else if (!show && handle != null) {
            // Setting the field to null lets the next show build a fresh view and detector.
            windowManager.removeView(handle);
            handle = null;
        }
    }

    /** The handle on the stored edge (1 top, 2 bottom, 3 left, 4 right), in the stored colour. */
    private WindowManager.LayoutParams handleParams() {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        // size[0] is the length along the edge and size[1] the thickness. On the top or bottom the
        // width is size[0]; on the left or right the height is.
        int[] size = Utils.getSizeNotification(this);
        // Any stored value other than 2, 3 or 4 falls to the top edge through the default branch.
        int position = prefs.getInt(GlobalConstant.ORIENTATION_VIEW, 1);
        // The colour is set here, not at creation, so every re-lay also picks up a changed colour.
        handle.setBackgroundColor(prefs.getInt(GlobalConstant.COLOR_NOTIFICATION, 0x50000000));
        // on the left and right edges the handle stands upright: its length runs down the screen
        boolean upright = position == 3 || position == 4;
        // Not focusable, so key input stays with the app below. Laying out in screen lets the
        // handle sit at the very edge.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                upright ? size[1] : size[0], upright ? size[0] : size[1], overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        switch (position) {
            case 2:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
        }
        return params;
    }

    /**
     * Shows the night-shift tint while NIGHT_SHIFT is on, or while SCHEDULED is on and the time of
     * day lies within TIME_FROM..TIME_TO (a range may cross midnight); when scheduled, it looks
     * again at the range's next start or end.
     */
    private void updateNightShift() {
        // The pending check is cancelled first, so each call leaves at most one check scheduled.
        handler.removeCallbacks(nightShiftCheck);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        // When NIGHT_SHIFT is on, the schedule is neither read nor rechecked.
        boolean show = prefs.getBoolean(GlobalConstant.NIGHT_SHIFT, false);
        if (!show && prefs.getBoolean(GlobalConstant.SCHEDULED, false)) {
            Calendar now = Calendar.getInstance();
            int from = minuteOfDay(Utils.getTimeFrom(this));
            int to = minuteOfDay(Utils.getTimeTo(this));
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // For a range of 22:00 (1320) to 06:00 (360), 23:30 (1410) and 05:00 (300) fall inside
            // and 12:00 (720) does not. Equal from and to gives an empty range.
            show = from <= to ? minute >= from && minute < to : minute >= from || minute < to;
            // Wakes at whichever boundary comes first. At 23:30 with that range, the wait is about
            // 6 h 30 min, until 06:00.
            handler.postDelayed(nightShiftCheck, Math.min(untilMinute(now, from), untilMinute(now, to)));
        }
        // The window is added only when the tint goes from hidden to shown and removed on the way
        // back, so repeated calls never add a second tint.
        if (show && nightShift == null) {
            nightShift = new View(this);
            // Not touchable, so every touch passes through to the apps beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, overlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            // from Android 12 touches pass through another app's overlay only up to this opacity
            params.alpha = 0.8f;
            windowManager.addView(nightShift, params);
        } else if (!show && nightShift != null) {
            windowManager.removeView(nightShift);
            nightShift = null;
        }
        // Reapplied on every call, so a colour change sent with code 13 shows without re-adding
        // the window.
        if (nightShift != null) {
            nightShift.setBackgroundColor(prefs.getInt(GlobalConstant.COLOR_NIGHT_SHIFT, Color.parseColor("#40ffd925")));
        }
    }

    private static int minuteOfDay(long millis) {
        // Uses only the hour and minute in the default time zone; the date is ignored.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** Milliseconds from now to the next time the clock reads minuteOfDay. */
    private static long untilMinute(Calendar now, int minuteOfDay) {
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
        next.set(Calendar.MINUTE, minuteOfDay % 60);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A target equal to now counts as past and moves to tomorrow, so the delay is never zero:
        // at exactly 06:00:00.000 a 06:00 target gives 24 hours.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() - now.getTimeInMillis();
    }

    private static int overlayType() {
        // From Android 8 app overlays must use TYPE_APPLICATION_OVERLAY; earlier releases use
        // TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    private void vibrate() {
        // Checked on every touch, so a change to the preference takes effect at the next press.
        if (!SharedPreferenceUtils.getInstance(this).getBoolean(GlobalConstant.VIBRATION_CONTROL, false)) {
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }

    /** Runs the action TouchActivity stored for the gesture; 0 (none) runs nothing. */
    private void runAction(String gestureKey) {
        // Reads the stored action on every gesture, so a new choice needs no restart.
        runAction(SharedPreferenceUtils.getInstance(this).getInt(gestureKey, 0));
    }

    private void runAction(int action) {
        switch (action) {
            case 1:
                performGlobalAction(GLOBAL_ACTION_HOME);
                break;
            case 2:
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case 3:
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case 8:
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 9:
                toggleFlashlight();
                break;
            case 10:
                performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
                break;
            case 20:
                showPanel();
                break;
            case 23:
                performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
                break;
            case 24:
                screenRecord();
                break;
            case 30:
                startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 31:
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                break;
        }
    }

    /**
     * Stops the recording under way; else starts one, or, before the recording settings were set up,
     * asks for them.
     */
    private void screenRecord() {
        // A local broadcast reaches only receivers in this process. recording stays true until
        // code 15 arrives.
        if (recording) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ScreenRecorderService.ACTION_STOP));
        } else if (SharedPreferenceUtils.getInstance(this).getBoolean("setup_screen_record", false)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service.
            startActivity(new Intent(this, ScreenRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity(new Intent(this, ShowDialogActivity.class).putExtra(GlobalConstant.DIALOG_TYPE, 1)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Shows the panel over the screen; a tap outside its controls closes it. */
    private void showPanel() {
        // Built on the first show only. Later shows reuse the same views, which codes 14, 16 and
        // 17 keep current.
        if (panel == null) {
            panel = new FrameLayout(this);
            // Taps on the grid's background between buttons also land here, since the grid has no
            // click listener.
            panel.setOnClickListener(v -> hidePanel());
            controls = new GridLayout(this);
            controls.setColumnCount(4);
            controls.setBackgroundColor(0x66000000);
            panel.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            fillPanel();
            updatePanelBackground();
        }
        // The panel has a parent only while attached, so showing it while it is open adds nothing.
        if (panel.getParent() == null) {
            windowManager.addView(panel, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, overlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT));
        }
    }

    private void hidePanel() {
        // Does nothing when the panel was never built or is already detached, as can happen from
        // onDestroy.
        if (panel != null && panel.getParent() != null) {
            windowManager.removeView(panel);
        }
    }

    /** One button per stored control, in the stored order; tapping one closes the panel and runs it. */
    private void fillPanel() {
        // Old buttons are cleared first, so a refill after code 14 shows only the current list, in
        // its new order.
        controls.removeAllViews();
        // 12 dp in pixels, for example 36 px at density 3.0. The icon is four times that, 48 dp
        // square.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (ItemControl control : Utils.getArrControl(this)) {
            ItemIcon icon = Utils.getIcon(this, control);
            // Controls for which getIcon returns null are skipped and take no cell.
            if (icon != null) {
                TextView button = new TextView(this);
                button.setText(icon.label);
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                // a quarter of the screen each, so four columns always fit; a long label wraps
                button.setWidth(getResources().getDisplayMetrics().widthPixels / 4);
                button.setPadding(padding / 4, padding, padding / 4, padding);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to the icon size.
                icon.icon.setBounds(0, 0, padding * 4, padding * 4);
                button.setCompoundDrawables(null, icon.icon, null, null);
                button.setOnClickListener(v -> runControl(icon));
                controls.addView(button);
            }
        }
    }

    private void runControl(ItemIcon icon) {
        hidePanel();
        // An app is started by its package and class name, as a launcher start.
        if (icon.pkg != null) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(icon.pkg, icon.className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Type 1 uses CONTROL_ACTIONS[0], action 9, the torch. Type 3 uses action 23, a
            // screenshot.
            runAction(CONTROL_ACTIONS[icon.type - 1]);
        }
    }

    /**
     * A plain dim colour, or, when WALLPAPER_STATUS is 3, the picked image, blurred (scaled down and
     * back up) while ENABLE_BLUR is on.
     */
    private void updatePanelBackground() {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        // Only status 3 reads the stored gallery path. A file that fails to decode gives null, and
        // with it the plain colour.
        Bitmap image = prefs.getInt(GlobalConstant.WALLPAPER_STATUS, 0) == 3
                ? BitmapFactory.decodeFile(prefs.getString(GlobalConstant.WALLPAPER_GALLERY, "")) : null;
        if (image == null) {
            panel.setBackgroundColor(0xCC000000);
            return;
        }
        if (prefs.getBoolean(GlobalConstant.ENABLE_BLUR, true)) {
            // Scaling down to a sixteenth and back with filtering smears the detail. A 1080 × 1920
            // image passes through a 67 × 120 copy. Math.max keeps the copy at least one pixel on
            // each side.
            Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 16), Math.max(1, image.getHeight() / 16), true);
            image = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
        }
        panel.setBackground(new BitmapDrawable(getResources(), image));
    }

    /** Switches the torch of the first camera that has a flash. */
    private void toggleFlashlight() {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // On a device with no flash, the loop ends without any change.
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    torchOn = !torchOn;
                    cameraManager.setTorchMode(id, torchOn);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // The receiver goes first, then every window this service added, so no overlay outlives
        // it. Cancelling the pending check stops it re-adding the tint.
        unregisterReceiver(recordStarted);
        hidePanel();
        handler.removeCallbacks(nightShiftCheck);
        if (nightShift != null) {
            windowManager.removeView(nightShift);
            nightShift = null;
        }
        if (handle != null) {
            windowManager.removeView(handle);
            handle = null;
        }
        super.onDestroy();
    }
}
