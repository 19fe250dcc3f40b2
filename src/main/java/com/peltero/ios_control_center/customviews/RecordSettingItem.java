/*
 * Declares no members of its own, so it inflates, reads app:title and shows setTextDes values
 * exactly as SettingsItemText does.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A recording-settings row: the same row as SettingsItemText, a caption over the current value.
 */
public class RecordSettingItem extends SettingsItemText {

    public RecordSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
