/*
 * Throttles taps against one shared lastClickTime, so button taps and fragment switches throttle
 * each other.
 */
package com.google.zxing.client.android.util;

public class ClickUtils {
    public static final int BUTTON_DIFF = 300;
    public static final int FRAGMENT_DIFF = 200;
    public static long lastClickTime;

    public static boolean isFastChangeFragment() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > FRAGMENT_DIFF) {
            lastClickTime = curTime;
            return false;
        }
        return true;
    }

    /**
     * A call inside 300 ms returns true without updating the time, so the window runs from the
     * last accepted call.
     */
    public static boolean isFastDoubleClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > BUTTON_DIFF) {
            lastClickTime = curTime;
            return false;
        }
        return true;
    }
}
