/*
 * The text is set only by setTime, which formats epoch milliseconds on a 24-hour clock in the
 * default time zone and locale. A new SimpleDateFormat is built per call, so no formatter is
 * shared.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shows a time of day as HH:mm. */
public class ViewTime extends AppCompatTextView {

    public ViewTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long millis) {
        setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis));
    }
}
