/*
 * Wraps an AppCompatSeekBar whose maximum is fixed in the constructor, and forwards one value per
 * drag to an OnSbNightShiftResult. Mid-drag changes and setProgress calls from code are never
 * reported; only the release is.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The night-shift strength slider, 0 to 235 (NighShiftActivity adds 20 to make the tint's alpha);
 * it reports the value when the user lets go.
 */
public class SeekbarNightShift extends AppCompatSeekBar {

    public interface OnSbNightShiftResult {
        void onChangeValue(int value);
    }

    public SeekbarNightShift(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(235);
    }

    /**
     * Replaces any seek-bar listener set before. The value passed is getProgress at release, from
     * 0 to 235 inclusive.
     */
    public void setNightShiftResult(OnSbNightShiftResult result) {
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                result.onChangeValue(getProgress());
            }
        });
    }
}
