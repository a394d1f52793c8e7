/*
 * Static hooks that either do nothing or run the given action at once, and keep no state between
 * calls.
 */
package com.prisario.barcodescan.helper;

import android.app.Activity;
import android.content.Context;

/**
 * Hooks the screens call around their start, resume and exit. Nothing in the app reads the inner
 * start mark or the context, so those calls keep nothing; the actions run at once.
 */
public class ActivityHelper {

    public static void init(Context context) {
    }

    public static void runWhenReady(Activity activity, Runnable action) {
        // Runs at once. A null action throws here, unlike onActivityCreate, which skips null.
        action.run();
    }

    public static void onActivityCreate(Activity activity, Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    public static void onActivityResumed(Activity activity) {
    }

    public static void setStartingInnerActivity(boolean starting) {
    }

    public static void requestExit(Activity activity, Runnable exitAction) {
        // The exit action runs at once and must not be null.
        exitAction.run();
    }
}
