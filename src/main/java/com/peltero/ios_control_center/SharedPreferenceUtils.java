/*
 * Wraps one private preferences file with typed getters and setters. Each getInstance call builds
 * a new thin wrapper over that file, so no state lives in the wrapper. Setters save with apply,
 * which updates memory at once and writes to disk in the background.
 */
package com.peltero.ios_control_center;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every preference of the app lives in one file. Android keeps one instance of that file per
 * process, so a value set on one screen is read at once by the others and by the service.
 */
public class SharedPreferenceUtils {
    private static final String PREFS_NAME = "ios_control_center_prefs";
    private final SharedPreferences prefs;

    private SharedPreferenceUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    /**
     * Reading a key as a different type than it was written with throws ClassCastException, so
     * each key must keep one type.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
