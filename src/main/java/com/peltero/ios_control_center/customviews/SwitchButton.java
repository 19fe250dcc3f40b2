/*
 * Draws the whole switch in onDraw from one boolean: a rounded track, then a knob inset three
 * pixels at the left or right end. setChecked stores the value, asks for a redraw and only then
 * calls the listener, so the listener sees the new state already in place. Without a listener,
 * changes only redraw.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.peltero.ios_control_center.R;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. It only shows its state: a touch on it is its row's click, and the row sets it; the
 * listener hears only real changes.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton switchButton, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius makes the track ends full half-circles. For a view
        // 60 px tall, the knob's centre sits 30 px in from an end and its radius is 27.
        float radius = getHeight() / 2f;
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 3, paint);
    }
}
