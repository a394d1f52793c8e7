// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler get() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
