// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

import android.app.Application;

public class ApplicationHolder {
    /**
     * The running application, from the framework's ActivityThread.
     */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
