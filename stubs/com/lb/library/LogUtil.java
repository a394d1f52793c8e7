// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
