// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.state;

/**
 * The library's app-state tracker; nothing in the app reads what it would record.
 */
public class AppState {

    public static void onResume() {
    }
}
