/*
 * Adapts the platform SeekBar callbacks: touch start, each change made by the user, and on release
 * a final value report followed by the stop callback, in that order. Changes made in code through
 * setProgress reach no listener.
 */
package com.peltero.ios_control_center.customviews.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A slider from 0 to 100 with a single thumb; while the user drags it and on release, it reports
 * the value as both ends of the range to its OnRangeChangedListener.
 */
public class RangeSeekBar extends AppCompatSeekBar {

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setProgress(float progress) {
        // Rounds to the nearest step, so 49.5 becomes 50. The seek bar clamps values outside 0 to
        // 100.
        setProgress(Math.round(progress));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code is skipped, so it never looks like a drag.
                if (fromUser) {
                    listener.onRangeChanged(RangeSeekBar.this, progress, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(RangeSeekBar.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the value on release is reported too, even when the drag left it unchanged
                listener.onRangeChanged(RangeSeekBar.this, getProgress(), getProgress(), true);
                listener.onStopTrackingTouch(RangeSeekBar.this, true);
            }
        });
    }
}
