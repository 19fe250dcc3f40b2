/*
 * Back and outside touches cannot cancel it, so the screen that shows it must dismiss it.
 */
package com.peltero.ios_control_center.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small spinner shown while a screen loads its lists. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
