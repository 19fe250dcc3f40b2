/*
 * Gathers the app's static helpers: Intents that carry a code to ControlCenterService, stored
 * settings read through SharedPreferenceUtils, the JSON-encoded list of panel controls with their
 * labels and icons, permission checks, background image files, and the share and store links.
 * getArrControl and putArrControl round-trip the control list, and getIcon and getAllIcon turn
 * controls into displayable items through the package manager. The class keeps no state: every
 * value is read again from preferences or the system on each call.
 */
package com.peltero.ios_control_center;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import com.peltero.ios_control_center.model.ItemControl;
import com.peltero.ios_control_center.model.ItemIcon;
import com.peltero.ios_control_center.service.ControlCenterService;
import com.peltero.ios_control_center.ui.dialog.RateDialog;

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
        // The service is addressed by its class, so the code travels in the extra named
        // EXTRA_CODE, and the receiver must read it under that same key.
        return new Intent(context, ControlCenterService.class).putExtra(EXTRA_CODE, code);
    }

    /**
     * The handle's {width, height} in px. Unset, each is the middle of SetupActivity's slider:
     * with a 1080 px width, 43 + 486 / 2 = 286 long and 43 + 64 / 2 = 75 thick.
     */
    public static int[] getSizeNotification(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Each default multiplies before it divides, so only the final division truncates; with
        // 1000 px that gives 40 + 1000 * 45 / 200 = 40 + 225 = 265.
        int mainOffset = screenWidth / 25;
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(context);
        return new int[]{
                prefs.getInt(GlobalConstant.WIDTH_NOTIFICATION, mainOffset + screenWidth * 45 / 200),
                prefs.getInt(GlobalConstant.HEIGHT_NOTIFICATION, mainOffset + screenWidth * 6 / 200)};
    }

    public static boolean checkPermissionAudio(Context context) {
        // Only checks RECORD_AUDIO; it never asks for it.
        return checkPer(context, Manifest.permission.RECORD_AUDIO);
    }

    /** When scheduled night shift starts: the stored TIME_FROM, by default today at 22:00. */
    public static long getTimeFrom(Context context) {
        // The default is computed again on each call, so with nothing stored the start moves to
        // the current day's 22:00.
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
        // Only a missing entry gives the default four (flashlight, camera, screenshot, lock); a
        // stored "[]" gives an empty panel.
        if (stored == null) {
            for (int type = 1; type <= 4; type++) {
                controls.add(new ItemControl(type, null, null));
            }
            return controls;
        }
        try {
            JSONArray array = new JSONArray(stored);
            // Built-in controls carry no pkg or className, so optString falls back to null for
            // them; getInt throws on an entry without a type.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                controls.add(new ItemControl(item.getInt("type"), item.optString("pkg", null), item.optString("className", null)));
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing at that point and the controls read before it are
            // returned; a string that doesn't parse at all gives an empty list.
            e.printStackTrace();
        }
        return controls;
    }

    public static void putArrControl(Context context, ArrayList<ItemControl> controls) {
        JSONArray array = new JSONArray();
        try {
            for (ItemControl control : controls) {
                // org.json drops a key that is put with a null value, so a built-in control is
                // stored as just {"type":3} and reads back with a null pkg and className.
                array.put(new JSONObject().put("type", control.type).put("pkg", control.pkg).put("className", control.className));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole list is rewritten on every call, and the array order is the panel order.
        SharedPreferenceUtils.getInstance(context).setString(ARR_CONTROL, array.toString());
    }

    /** Every control the panel can hold: the built-in ones, then each launcher app of the device. */
    public static ArrayList<ItemIcon> getAllIcon(Context context) {
        ArrayList<ItemIcon> icons = new ArrayList<>();
        // Built-in items take types 1 to 5 in CONTROL_NAMES order. Apps follow with type 0 and the
        // package and class of their launcher activity, in the order the package manager returns
        // them.
        for (int type = 1; type <= CONTROL_NAMES.length; type++) {
            icons.add(builtIn(context, type));
        }
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities that answer MAIN with LAUNCHER are listed, so an app with no launcher
        // entry can't be added.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            icons.add(new ItemIcon(0, info.activityInfo.packageName, info.activityInfo.name,
                    info.loadLabel(pm).toString(), info.loadIcon(pm)));
        }
        return icons;
    }

    /** The label and icon of one stored control; null when its app is gone. */
    public static ItemIcon getIcon(Context context, ItemControl control) {
        // A null pkg marks a built-in control, whose type must be 1 to 5: builtIn indexes the
        // arrays with type - 1, and any other value throws.
        if (control.pkg == null) {
            return builtIn(context, control.type);
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up the exact stored activity; an uninstalled app or a renamed activity raises
            // NameNotFoundException.
            ActivityInfo info = pm.getActivityInfo(new ComponentName(control.pkg, control.className), 0);
            return new ItemIcon(0, control.pkg, control.className, info.loadLabel(pm).toString(), info.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Type 5 maps to index 4, the screen-record name and the video icon.
     */
    private static ItemIcon builtIn(Context context, int type) {
        return new ItemIcon(type, null, null, context.getString(CONTROL_NAMES[type - 1]),
                ContextCompat.getDrawable(context, CONTROL_ICONS[type - 1]));
    }

    /** The developer's page in the store: a placeholder, set at release time like the ad ids. */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=XXXXXXX";

    /** On Android 13 and later, asks for the notification permission when it is missing. */
    public static void checkPostNotification(Activity activity) {
        // Below API 33 the permission doesn't exist and notifications need no runtime grant, so
        // nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !checkPer(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // The answer comes back to the activity's onRequestPermissionsResult under request
            // code 2.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
        }
    }

    /** What the control centre can't run without: drawing over apps and its accessibility service. */
    public static boolean checkPermission(Context context) {
        // Both must hold; write-settings and notification access are checked by their own methods.
        return isOverlayPermissionGranted(context) && isAccessibilitySettingsOn(context);
    }

    public static boolean checkIsCanWriteSetting(Context context) {
        return Settings.System.canWrite(context);
    }

    /** This app's notification listener is enabled. */
    public static boolean isNotificationServiceRunning(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isOverlayPermissionGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** The control-centre service is among the enabled accessibility services. */
    public static boolean isAccessibilitySettingsOn(Context context) {
        // The setting is a colon-separated list of flattened component names, and it is null when
        // no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(context, ControlCenterService.class);
        if (enabled != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(enabled);
            for (String name : splitter) {
                // Comparing parsed ComponentNames instead of strings matches both the short
                // "pkg/.Cls" form and the full form; an entry that can't be parsed gives null,
                // which never equals service.
                if (service.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkPer(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The screen's {width, height, top offset} in px, as stored; unset, the display's size and 0. */
    public static int[] getSizes(Context context) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(context);
        // Each size falls back on its own, so a stored width with no stored height still takes the
        // display's height.
        return new int[]{prefs.getInt("size_width", context.getResources().getDisplayMetrics().widthPixels),
                prefs.getInt("size_height", context.getResources().getDisplayMetrics().heightPixels),
                prefs.getInt("size_top", 0)};
    }

    /**
     * Expects exactly {width, height, top}: a shorter array throws partway through, and the values
     * written before that stay stored.
     */
    public static void putSize(Context context, int[] size) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(context);
        prefs.setInt("size_width", size[0]);
        prefs.setInt("size_height", size[1]);
        prefs.setInt("size_top", size[2]);
    }

    /** The bitmap turned upright as the image's EXIF orientation says. */
    public static Bitmap rotateBitmapIfNeeded(Context context, Bitmap bitmap, Uri uri) throws IOException {
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The EXIF tag is read from a separate stream of the same uri; when the tag is absent,
            // ORIENTATION_NORMAL leads to 0 degrees.
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        // Only the three plain rotations are handled; mirrored or transposed orientations also map
        // to 0, so that bitmap comes back unchanged.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 swaps the sides, so a 4000×3000 bitmap comes back 3000×4000;
        // filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The folder of the picked panel backgrounds, created when missing. */
    public static String makePathWallpaper(Context context) {
        File folder = new File(context.getFilesDir(), "wallpaper");
        // The result of mkdirs is ignored; it is false when the folder already exists.
        folder.mkdirs();
        return folder.getPath();
    }

    /** Deletes the earlier picked backgrounds, all but the one named keepName. */
    public static void clearWallpaper(Context context, String keepName) {
        // listFiles gives null when the folder can't be listed, and then nothing is deleted; a
        // null keepName matches no file, so every file is deleted.
        File[] files = new File(makePathWallpaper(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().equals(keepName)) {
                    file.delete();
                }
            }
        }
    }

    public static void saveBitmapToFile(Context context, Bitmap bitmap, String path) throws IOException {
        // JPEG at quality 90 keeps no alpha channel; the stream is closed even when compress
        // throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static void showRateDialog(Context context) {
        new RateDialog(context).show();
    }

    /** A share chooser with the app's store link. */
    public static void shareApp(Context context) {
        // The store link is built from the running package name, so it always matches the
        // installed app's id.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(send, context.getString(R.string.str_share)));
    }

    public static void moreApp(Context context) {
        // startActivity throws ActivityNotFoundException when nothing on the device can open the
        // link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE)));
    }

    private static long todayAt(int hour) {
        // Starts from now in the default time zone and keeps today's date, so the result can
        // already lie in the past: at 23:30, todayAt(22) is 90 minutes ago.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
