/*
 * Supplies the resolution title and list resources to ListChoiceDialog, which does all the showing
 * and reporting; positions follow the array's entry order.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.content.Context;

import com.peltero.ios_control_center.R;

/**
 * Lists the recording's resolution choices (R.array.video_resolutions) and reports the position picked.
 */
public class VideoResolutionDialog extends ListChoiceDialog {

    public VideoResolutionDialog(Context context, OnItemSelected listener) {
        super(context, R.string.str_resolution, R.array.video_resolutions, listener);
    }
}
