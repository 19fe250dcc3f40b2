/*
 * Supplies only the title and list resources to ListChoiceDialog, which does the showing and
 * reporting; a reported position follows the array's entry order.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.content.Context;

import com.peltero.ios_control_center.R;

/**
 * Lists the recording's video bitrate choices (R.array.video_bitrate_array) and reports the position picked.
 */
public class VideoBitrateDialog extends ListChoiceDialog {

    public VideoBitrateDialog(Context context, OnItemSelected listener) {
        super(context, R.string.str_video_bitrate, R.array.video_bitrate_array, listener);
    }
}
