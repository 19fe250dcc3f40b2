/*
 * Mutable, like ItemControl: all five fields are public and set by the constructor.
 * ControlCenterService.runControl relies on a null pkg to tell a built-in control from an app.
 */
package com.peltero.ios_control_center.model;

import android.graphics.drawable.Drawable;

/** A control as the lists and the panel show it: ItemControl's fields with its label and icon. */
public class ItemIcon {
    public int type;
    public String pkg;
    public String className;
    public String label;
    public Drawable icon;

    public ItemIcon(int type, String pkg, String className, String label, Drawable icon) {
        this.type = type;
        this.pkg = pkg;
        this.className = className;
        this.label = label;
        this.icon = icon;
    }
}
