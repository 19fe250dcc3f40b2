/*
 * Positions, sizes and colours of the dots all come from the same ring and dot helpers, used by
 * both onDraw and onTouchEvent, so any dot drawn can be picked. The view is square, its side taken
 * from the offered width. Every touch event moves the selection to the nearest dot, but only a
 * finger lifting reports the colour.
 */
package com.peltero.ios_control_center.customviews.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: `density` rings of dots around a white centre, the hue running round each ring
 * and the saturation growing outwards. A touch selects the nearest dot.
 */
public class ColorPickerView extends View {
    /** The wheel's look; the flower wheel, whose dots grow towards the rim, is the one drawn. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int selectedColor);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int density;
    private OnColorSelectedListener listener;
    private int selectedColor = Color.WHITE;
    private float selectedX, selectedY;

    public ColorPickerView(Context context, int density) {
        super(context);
        this.density = density;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // until a touch, the white centre is the selection
        selectedX = w / 2f;
        selectedY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Rings 0 through density inclusive. With density 10 that is 1 + 6 × (1 + … + 10) = 331
        // dots.
        for (int ring = 0; ring <= density; ring++) {
            for (int dot = 0; dot < dotsIn(ring); dot++) {
                paint.setColor(colorAt(ring, dot));
                canvas.drawCircle(x(ring, dot), y(ring, dot), dotRadius(ring), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLACK);
        // Drawn last so it sits above the dots. It is sized from the outer ring's dot, the
        // largest, so it encloses whichever dot is selected.
        canvas.drawCircle(selectedX, selectedY, dotRadius(density) + 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Searches every dot on down, move and up alike, so a drag moves the ring continuously. On
        // a tie, the first dot found wins.
        float best = Float.MAX_VALUE;
        for (int ring = 0; ring <= density; ring++) {
            for (int dot = 0; dot < dotsIn(ring); dot++) {
                float distance = (float) Math.hypot(event.getX() - x(ring, dot), event.getY() - y(ring, dot));
                if (distance < best) {
                    best = distance;
                    selectedColor = colorAt(ring, dot);
                    selectedX = x(ring, dot);
                    selectedY = y(ring, dot);
                }
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }

    // the centre is one white dot; ring r holds 6 * r dots
    private int dotsIn(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    private int colorAt(int ring, int dot) {
        // Hue steps evenly round the ring and saturation is ring / density. For density 10, ring 5
        // dot 15 of 30 gets hue 180 and saturation 0.5.
        return Color.HSVToColor(new float[]{360f * dot / dotsIn(ring), (float) ring / density, 1f});
    }

    private float ringRadius(int ring) {
        return (getWidth() / 2f - dotRadius(density)) * ring / density;
    }

    private float dotRadius(int ring) {
        // Dots grow from 0.3 to 0.5 of a ring step. For a 440 px view with density 10 the step is
        // 20 px, so centre dots have a 6 px radius and rim dots 10 px.
        return getWidth() / 2f / (density + 1) * (0.3f + 0.2f * ring / density);
    }

    private float x(int ring, int dot) {
        return getWidth() / 2f + ringRadius(ring) * (float) Math.cos(2 * Math.PI * dot / dotsIn(ring));
    }

    private float y(int ring, int dot) {
        return getHeight() / 2f + ringRadius(ring) * (float) Math.sin(2 * Math.PI * dot / dotsIn(ring));
    }
}
