/*
 * Supplies only the title and list resources to ListChoiceDialog; reordering the array's entries
 * changes which choice a reported position means.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.content.Context;

import com.peltero.ios_control_center.R;

/**
 * Lists the recording's frame rate choices (R.array.video_frame_rate) and reports the position picked.
 */
public class VideoFrameRateDialog extends ListChoiceDialog {

    public VideoFrameRateDialog(Context context, OnItemSelected listener) {
        super(context, R.string.str_frame_rate, R.array.video_frame_rate, listener);
    }
}
