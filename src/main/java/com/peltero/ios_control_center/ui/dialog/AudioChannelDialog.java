/*
 * ScreenRecorderService reads the "audio_channel" preference as a position in this list and adds
 * one, so position 0 records one channel.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.content.Context;

import com.peltero.ios_control_center.R;

/**
 * Lists the recording's audio channel choices (R.array.audio_channels) and reports the position picked.
 */
public class AudioChannelDialog extends ListChoiceDialog {

    public AudioChannelDialog(Context context, OnItemSelected listener) {
        super(context, R.string.str_audio_channel, R.array.audio_channels, listener);
    }
}
