// Small replacement for the maker's utility library com.lb.library (not served by any registry).
// A named preferences file.
package com.lb.library.l0;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

public class PreferenceFile {
    private final String name;

    public PreferenceFile(String name) {
        this.name = name;
    }

    private SharedPreferences sp() {
        return ApplicationHolder.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String get(String key, String def) {
        return sp().getString(key, def);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
