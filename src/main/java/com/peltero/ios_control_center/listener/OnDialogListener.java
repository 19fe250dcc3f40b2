/*
 * Implementations handle the confirm answer in onOkClick and the cancel answer in onCancelClick.
 */
package com.peltero.ios_control_center.listener;

/** The two answers of a confirm dialog. */
public interface OnDialogListener {
    void onOkClick();

    void onCancelClick();
}
