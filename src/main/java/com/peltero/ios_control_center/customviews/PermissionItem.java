/*
 * Builds the row in code instead of from a layout: a caption that takes all the width left over,
 * then a check box at the end. The check box cannot be clicked or focused, so only setChecked
 * changes it, and taps fall to the row.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltero.ios_control_center.R;

/** A permission row: the caption given by app:title and a check mark that shows the grant. */
public class PermissionItem extends LinearLayout {
    /** The tappable row. */
    public final View btnRoot = this;
    private final CheckBox check;

    public PermissionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        // The caption uses the same SettingsItemText attribute set as the other rows. The
        // TypedArray is recycled once the string is read, and an absent title gives null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemText);
        title.setText(a.getString(R.styleable.SettingsItemText_title));
        a.recycle();
        title.setTextColor(getResources().getColor(R.color.text_title_color));
        title.setTextSize(16);
        // Width 0 with weight 1 lets the caption fill whatever the check box leaves, which pushes
        // the box to the end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        check = new CheckBox(context);
        check.setClickable(false);
        check.setFocusable(false);
        addView(check);
    }

    public void setChecked(boolean checked) {
        check.setChecked(checked);
    }
}
