/*
 * Immutable: both fields are final, set by the constructor and read only through the getters, with
 * no checks on either.
 */
package com.peltero.ios_control_center.model;

/**
 * One action a gesture on the handle can run: its stored id and the name shown for it.
 */
public class ItemGestures {
    private final int id;
    private final String nameGestures;

    public ItemGestures(int id, String nameGestures) {
        this.id = id;
        this.nameGestures = nameGestures;
    }

    public int getId() {
        return id;
    }

    public String getNameGestures() {
        return nameGestures;
    }
}
