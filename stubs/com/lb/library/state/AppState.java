// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.state;

public class AppState {
    private static long lastResumeTime;

    public static void onResume() {
        lastResumeTime = System.currentTimeMillis();
    }
}
