/*
 * Takes the holder whose row should begin moving. The implementer starts the drag for it.
 */
package com.peltero.ios_control_center.listener;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a row's drag handle is pressed, so the row's drag can start. */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
