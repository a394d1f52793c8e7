/*
 * Singleton wrapper over the private sp_util SharedPreferences that stores three flags: first app
 * start, first product scan and English-language use. Each call fetches the preferences from the
 * application held by ApplicationHolder, so the instance keeps no other state.
 */
package com.google.zxing.client.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

public class SpUtil {
    private static final String KEY_FIRST_START_APP = "first_start_app";
    private static final String KEY_FIRST_SCAN_PRODUCT = "first_scan_product";
    private static final String KEY_USE_ENGLISH = "use_english";
    private static SpUtil instance;

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized SpUtil get() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return ApplicationHolder.getApplication().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public boolean isFirstStartApp() {
        // Reads true until setFirstStartApp stores a value, so a fresh install counts as a first
        // start.
        return sp().getBoolean(KEY_FIRST_START_APP, true);
    }

    public void setFirstStartApp(boolean first) {
        // apply writes to disk in the background, but reads in the same process see the new value
        // at once.
        sp().edit().putBoolean(KEY_FIRST_START_APP, first).apply();
    }

    public boolean isFirstScanProduct() {
        return sp().getBoolean(KEY_FIRST_SCAN_PRODUCT, true);
    }

    public void setFirstScanProduct(boolean first) {
        sp().edit().putBoolean(KEY_FIRST_SCAN_PRODUCT, first).apply();
    }

    public boolean isUseEnglish() {
        return sp().getBoolean(KEY_USE_ENGLISH, false);
    }

    public void setUseEnglish(boolean useEnglish) {
        sp().edit().putBoolean(KEY_USE_ENGLISH, useEnglish).apply();
    }
}
