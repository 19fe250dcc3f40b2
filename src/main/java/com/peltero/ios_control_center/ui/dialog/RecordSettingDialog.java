/*
 * Fills a stock AlertDialog entirely in its constructor: the title, message and both button labels
 * come from string resources, and each button's click handler forwards to one OnDialogListener
 * method.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.listener.OnDialogListener;

/** Says the recorder needs its settings first; OK and Cancel report to the listener and close. */
public class RecordSettingDialog extends AlertDialog {

    /**
     * The lambdas use listener only when a button is clicked, so a null listener fails then, not
     * here.
     */
    public RecordSettingDialog(Context context, OnDialogListener listener) {
        super(context);
        setTitle(R.string.str_video_setting);
        setMessage(context.getString(R.string.record_setting_first));
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_ok), (dialog, which) -> listener.onOkClick());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), (dialog, which) -> listener.onCancelClick());
    }
}
