/*
 * Pairs each button with one listener callback. AlertDialog closes itself after either button, so
 * the listener does not have to dismiss it.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.listener.OnDialogListener;

/** Says why the app needs its accessibility service; OK and Cancel report to the listener and close. */
public class AccessibilityDialog extends AlertDialog {

    public AccessibilityDialog(Context context, OnDialogListener listener) {
        super(context);
        setTitle(R.string.str_accessibility);
        setMessage(context.getString(R.string.str_accessibility_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_ok), (dialog, which) -> listener.onOkClick());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), (dialog, which) -> listener.onCancelClick());
    }
}
