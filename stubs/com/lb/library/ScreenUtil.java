// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

public class ScreenUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lets the screen follow the sensor between the two portrait orientations.
     */
    public static void rotateScreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
