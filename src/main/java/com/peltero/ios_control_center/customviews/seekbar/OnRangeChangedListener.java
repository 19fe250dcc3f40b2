/*
 * RangeSeekBar passes one value as both min and max, and isLeft is always true, since its single
 * thumb counts as the left.
 */
package com.peltero.ios_control_center.customviews.seekbar;

/**
 * Hears a RangeSeekBar being dragged: the start of the drag, each value on the way and the release.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
