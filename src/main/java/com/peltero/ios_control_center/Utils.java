package com.peltero.ios_control_center;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;

import com.peltero.ios_control_center.model.ItemControl;
import com.peltero.ios_control_center.model.ItemIcon;
import com.peltero.ios_control_center.service.ControlCenterService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /** The panel's controls, as FavoriteControlActivity stored them: one JSON list in one preference. */
    private static final String ARR_CONTROL = "arr_control";
    /** The built-in controls by type (1 to 5; 5 is screen record): their names and icons. */
    private static final int[] CONTROL_NAMES = {R.string.str_flashlight, R.string.str_camera,
            R.string.str_screenshot, R.string.str_lock, R.string.str_screen_record};
    private static final int[] CONTROL_ICONS = {android.R.drawable.ic_menu_day, android.R.drawable.ic_menu_camera,
            android.R.drawable.ic_menu_crop, android.R.drawable.ic_lock_lock, android.R.drawable.presence_video_online};

    /** The stored controls in their order; when none are stored, the first four built-in ones. */
    public static ArrayList<ItemControl> getArrControl(Context context) {
        ArrayList<ItemControl> controls = new ArrayList<>();
        String stored = SharedPreferenceUtils.getInstance(context).getString(ARR_CONTROL, null);
        if (stored == null) {
            for (int type = 1; type <= 4; type++) {
                controls.add(new ItemControl(type, null, null));
            }
            return controls;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                controls.add(new ItemControl(item.getInt("type"), item.optString("pkg", null), item.optString("className", null)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return controls;
    }

    public static void putArrControl(Context context, ArrayList<ItemControl> controls) {
        JSONArray array = new JSONArray();
        try {
            for (ItemControl control : controls) {
                array.put(new JSONObject().put("type", control.type).put("pkg", control.pkg).put("className", control.className));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferenceUtils.getInstance(context).setString(ARR_CONTROL, array.toString());
    }

    /** Every control the panel can hold: the built-in ones, then each launcher app of the device. */
    public static ArrayList<ItemIcon> getAllIcon(Context context) {
        ArrayList<ItemIcon> icons = new ArrayList<>();
        for (int i = 0; i < CONTROL_NAMES.length; i++) {
            icons.add(new ItemIcon(i + 1, null, null, context.getString(CONTROL_NAMES[i]),
                    ContextCompat.getDrawable(context, CONTROL_ICONS[i])));
        }
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            icons.add(new ItemIcon(0, info.activityInfo.packageName, info.activityInfo.name,
                    info.loadLabel(pm).toString(), info.loadIcon(pm)));
        }
        return icons;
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
