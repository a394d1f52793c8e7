/*
 * Derives a preferences file name by appending a fixed suffix to the app's package name.
 */
package com.google.zxing.client.android.util;

import android.content.Context;

public class LanguageUtil {

    public static String getSpFileName(Context context) {
        // For package a.b this returns a.b_preferences.
        return context.getPackageName() + "_preferences";
    }

    public static void setLanguage(Context context, boolean enabled) {
        // Intentionally does nothing.
    }
}
