/*
 * Static helpers for the history screens: date text for day headers, a plain-text share, a pop-in
 * animation for selected items, and the display text of a created row.
 */
package com.prisario.barcodescan.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;

/**
 * History list helpers: day header text, sharing, the select animation and a created row's text.
 */
public class HistoryUtils {

    public static String formatDay(Context context, long time) {
        // Date with the year and no time of day, formatted for the device locale.
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapped in a chooser so the user picks the receiving app each time.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void playSelectAnimation(View view) {
        // Grows from 60% to full size on both axes around the view's centre (pivot 0.5, 0.5
        // relative to itself) over 150 ms.
        ScaleAnimation animation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        view.startAnimation(animation);
    }

    /**
     * The text a created row shows for its content: on one line when asked.
     */
    public static String getContentText(String content, String type, boolean singleLine) {
        if (content == null) {
            // Null content gives an empty string, so callers can set the result on a view
            // directly.
            return "";
        }
        return singleLine ? GeneratorUtils.normalize(content) : content;
    }
}
