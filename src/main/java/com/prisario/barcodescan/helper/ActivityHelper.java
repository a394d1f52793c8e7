package com.prisario.barcodescan.helper;

import android.app.Activity;
import android.content.Context;

/**
 * Tracks whether the app is moving to one of its own screens, so a resume is not taken as a return
 * from outside.
 */
public class ActivityHelper {
    private static Context appContext;
    private static boolean startingInnerActivity;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void runWhenReady(Activity activity, Runnable action) {
        action.run();
    }

    public static void onActivityCreate(Activity activity, Runnable action) {
        startingInnerActivity = false;
        if (action != null) {
            action.run();
        }
    }

    public static void onActivityResumed(Activity activity) {
        startingInnerActivity = false;
    }

    public static void setStartingInnerActivity(boolean starting) {
        startingInnerActivity = starting;
    }

    public static void requestExit(Activity activity, Runnable exitAction) {
        exitAction.run();
    }
}
