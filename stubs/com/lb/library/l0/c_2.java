// Small replacement for the maker's utility library com.lb.library (not served by any registry).
// The caller names it by its one-letter name (kept, GAPS.md section 2): a preferences file.
package com.lb.library.l0;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

public class c_2 {
    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    private SharedPreferences sp() {
        return ApplicationHolder.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean a(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String a(String key, String def) {
        return sp().getString(key, def);
    }

    public void b(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void b(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
