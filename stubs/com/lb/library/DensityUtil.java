// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
