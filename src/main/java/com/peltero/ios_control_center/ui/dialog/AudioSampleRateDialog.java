/*
 * ScreenRecorderService reads the "audio_sample_rate" preference as a position in this same array
 * and parses that entry as the sampling rate.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.content.Context;

import com.peltero.ios_control_center.R;

/**
 * Lists the recording's audio sample rate choices (R.array.audio_simple_rate) and reports the position picked.
 */
public class AudioSampleRateDialog extends ListChoiceDialog {

    public AudioSampleRateDialog(Context context, OnItemSelected listener) {
        super(context, R.string.str_sample_rate, R.array.audio_simple_rate, listener);
    }
}
