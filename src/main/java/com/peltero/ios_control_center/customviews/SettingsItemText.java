/*
 * Inflates view_settings_item into this vertical LinearLayout and sets tvTitle once from the
 * styled attribute. It keeps tvDes so callers can change the value line later through setTextDes.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltero.ios_control_center.R;

/**
 * A settings row: the caption given by app:title, with the current value below it.
 */
public class SettingsItemText extends LinearLayout {
    private final TextView tvDes;

    public SettingsItemText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflation must come first, because the findViewById calls below look up tvTitle and
        // tvDes among the inflated children.
        inflate(context, R.layout.view_settings_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemText);
        ((TextView) findViewById(R.id.tvTitle)).setText(a.getString(R.styleable.SettingsItemText_title));
        a.recycle();
        tvDes = findViewById(R.id.tvDes);
    }

    public void setTextDes(String text) {
        tvDes.setText(text);
    }
}
