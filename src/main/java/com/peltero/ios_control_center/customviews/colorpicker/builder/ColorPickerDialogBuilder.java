/*
 * Collects title, buttons, density and a colour listener, then build creates the picker with that
 * density and wires everything into one AlertDialog. The picker exists only inside build, so every
 * setting must come before build. Each build makes a new picker.
 */
package com.peltero.ios_control_center.customviews.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.peltero.ios_control_center.customviews.colorpicker.ColorPickerView;

/**
 * Builds an AlertDialog that holds a ColorPickerView; the positive button hands on the colour
 * picked.
 */
public class ColorPickerDialogBuilder {
    public interface ColorPickerClickListener {
        void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
    }

    private final AlertDialog.Builder builder;
    private final Context context;
    /**
     * The number of rings when density is never called.
     */
    private int density = 10;
    private ColorPickerView.OnColorSelectedListener onColorSelectedListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** FLOWER is the only wheel the picker draws. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(ColorPickerView.OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Only stored, because the dialog's button needs the picker, which build creates.
     */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialog build() {
        ColorPickerView picker = new ColorPickerView(context, density);
        picker.setOnColorSelectedListener(onColorSelectedListener);
        builder.setView(picker);
        // The click reads the picker's selection at press time, white if nothing was touched. It
        // passes that colour both alone and as a one-element array.
        builder.setPositiveButton(positiveText, (dialog, which) -> positiveListener.onClick(
                dialog, picker.getSelectedColor(), new Integer[]{picker.getSelectedColor()}));
        return builder.create();
    }
}
