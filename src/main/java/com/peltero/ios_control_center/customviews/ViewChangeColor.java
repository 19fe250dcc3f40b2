/*
 * Uses one GradientDrawable as the view's background. Its shape and two-pixel grey stroke are set
 * once in the constructor, and setColor later changes only the fill.
 */
package com.peltero.ios_control_center.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch showing the colour it is given, with a grey rim so that a pale or clear
 * colour still shows.
 */
public class ViewChangeColor extends View {
    private final GradientDrawable swatch = new GradientDrawable();

    public ViewChangeColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An oval fills the view's bounds, so a view that is not square shows an ellipse.
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setStroke(2, Color.GRAY);
        setBackground(swatch);
    }

    public void setColor(int color) {
        swatch.setColor(color);
    }
}
