/*
 * Collects the preference keys read and written through SharedPreferenceUtils, the extra and
 * request codes passed between screens, and the list of offered languages. The keys are plain
 * strings, so renaming one orphans any value already stored under the old name.
 */
package com.peltero.ios_control_center;

import com.peltero.ios_control_center.model.Language;

import java.util.ArrayList;

/**
 * Preference keys and request codes shared by the screens and the control-centre service.
 */
public class GlobalConstant {
    public static final String ENABLE_CONTROL_CENTER = "enable_control_center";
    public static final String ENABLE_BLUR = "enable_blur";
    public static final String VIBRATION_CONTROL = "vibration_control";

    /**
     * LANGUAGE_KEY holds the language code that BaseActivity turns into a Locale; while it is
     * unset, the system language stays.
     */
    public static final String LANGUAGE_KEY = "language_key";
    public static final String LANGUAGE_KEY_NUMBER = "language_key_number";
    public static final String LANGUAGE_SET = "language_set";

    public static final String NIGHT_SHIFT = "night_shift";
    public static final String SCHEDULED = "scheduled";
    public static final String COLOR_NIGHT_SHIFT = "color_night_shift";
    /**
     * Utils reads both as millisecond timestamps through getLong.
     */
    public static final String TIME_FROM = "time_from";
    public static final String TIME_TO = "time_to";

    public static final String WALLPAPER_STATUS = "wallpaper_status";
    public static final String WALLPAPER_GALLERY = "wallpaper_gallery";

    /** Intent extra of ShowDialogActivity: 1 the record-setting dialog, 2 the rate dialog. */
    public static final String DIALOG_TYPE = "dialog_type";

    /** Action ids for the handle's gestures, as TouchActivity stores them. */
    public static final String SINGLE_TAP = "single_tap";
    public static final String DOUBLE_TAP = "double_tap";
    public static final String LONG_TAP = "long_tap";

    /** The handle: edge (1 top, 2 bottom, 3 left, 4 right), size in px and ARGB colour. */
    public static final String ORIENTATION_VIEW = "orientation_view";
    /**
     * Read by Utils.getSizeNotification, which derives a default from the screen width when a key
     * is unset.
     */
    public static final String WIDTH_NOTIFICATION = "width_notification";
    public static final String HEIGHT_NOTIFICATION = "height_notification";
    public static final String COLOR_NOTIFICATION = "color_notification";

    /**
     * Identifies the image-pick result when it comes back to the screen that asked for it.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1002;

    /** The languages the app ships strings for, English first; a language's index is stored too. */
    public static ArrayList<Language> createArraylistLanguage() {
        // Builds a new list on every call, so a caller may change its copy freely. A stored index
        // points into this order, so inserting a language before an existing one shifts what the
        // saved indices mean.
        ArrayList<Language> languages = new ArrayList<>();
        languages.add(new Language("English", "en"));
        languages.add(new Language("Español", "es"));
        return languages;
    }
}
