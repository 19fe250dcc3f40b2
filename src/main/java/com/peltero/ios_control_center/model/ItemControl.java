/*
 * A plain mutable holder. The constructor sets the public fields, callers read them directly, and
 * nothing is checked.
 */
package com.peltero.ios_control_center.model;

/**
 * One control the panel holds, as stored: a built-in control by its type (pkg null), or an app by
 * its package and launcher activity.
 */
public class ItemControl {
    public int type;
    public String pkg;
    public String className;

    public ItemControl(int type, String pkg, String className) {
        this.type = type;
        this.pkg = pkg;
        this.className = className;
    }
}
