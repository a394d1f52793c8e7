// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

public class HandlerHelper extends Handler {
    private static HandlerHelper instance;

    private HandlerHelper() {
        super(Looper.getMainLooper());
    }

    public static synchronized HandlerHelper getInstance() {
        if (instance == null) {
            instance = new HandlerHelper();
        }
        return instance;
    }
}
