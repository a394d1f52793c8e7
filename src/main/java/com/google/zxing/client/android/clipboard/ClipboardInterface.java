/*
 * Static helpers for plain text on the system clipboard. getText coerces the first clip item to
 * text, or returns null when the clipboard is empty. setText ignores null and otherwise replaces
 * the clip with an unlabelled plain-text one.
 */
package com.google.zxing.client.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardInterface {

    private ClipboardInterface() {
    }

    public static CharSequence getText(Context context) {
        ClipboardManager clipboard = getManager(context);
        ClipData clip = clipboard.getPrimaryClip();
        return clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(context) : null;
    }

    public static void setText(CharSequence text, Context context) {
        if (text != null) {
            getManager(context).setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    private static ClipboardManager getManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
