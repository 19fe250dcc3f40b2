package com.peltero.ios_control_center;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

import com.peltero.ios_control_center.service.ControlCenterService;

/**
 * Helpers the screens share: the Intent that hands a code to the control-centre service, and the
 * stored settings it reads.
 */
public class Utils {
    /** The Intent extra that carries the code (see the codes in ControlCenterService). */
    public static final String EXTRA_CODE = "code";

    public static Intent makeIntent(Context context, int code) {
        return new Intent(context, ControlCenterService.class).putExtra(EXTRA_CODE, code);
    }

    /**
     * The handle's {width, height} in px. Unset, each is the middle of SetupActivity's slider:
     * with a 1080 px width, 43 + 486 / 2 = 286 long and 43 + 64 / 2 = 75 thick.
     */
    public static int[] getSizeNotification(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int mainOffset = screenWidth / 25;
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(context);
        return new int[]{
                prefs.getInt(GlobalConstant.WIDTH_NOTIFICATION, mainOffset + screenWidth * 45 / 200),
                prefs.getInt(GlobalConstant.HEIGHT_NOTIFICATION, mainOffset + screenWidth * 6 / 200)};
    }

    public static boolean checkPermissionAudio(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** When scheduled night shift starts: the stored TIME_FROM, by default today at 22:00. */
    public static long getTimeFrom(Context context) {
        return SharedPreferenceUtils.getInstance(context).getLong(GlobalConstant.TIME_FROM, todayAt(22));
    }

    /** When scheduled night shift ends: the stored TIME_TO, by default today at 07:00. */
    public static long getTimeTo(Context context) {
        return SharedPreferenceUtils.getInstance(context).getLong(GlobalConstant.TIME_TO, todayAt(7));
    }

    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
