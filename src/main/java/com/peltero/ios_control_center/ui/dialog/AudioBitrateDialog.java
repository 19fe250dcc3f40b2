/*
 * ScreenRecorderService reads the "audio_bitrate" preference as an index into this same array and
 * multiplies that entry by 1000.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.content.Context;

import com.peltero.ios_control_center.R;

/**
 * Lists the recording's audio bitrate choices (R.array.audio_bitrate) and reports the position picked.
 */
public class AudioBitrateDialog extends ListChoiceDialog {

    public AudioBitrateDialog(Context context, OnItemSelected listener) {
        super(context, R.string.str_audio_bitrate, R.array.audio_bitrate, listener);
    }
}
