/*
 * An immutable value holder: name and keyLanguage are final, set by the constructor and read
 * through getters, with no checks.
 */
package com.peltero.ios_control_center.model;

/** A language the app ships: the name shown for it and its locale key. */
public class Language {
    private final String name;
    private final String keyLanguage;

    public Language(String name, String keyLanguage) {
        this.name = name;
        this.keyLanguage = keyLanguage;
    }

    public String getName() {
        return name;
    }

    public String getKeyLanguage() {
        return keyLanguage;
    }
}
