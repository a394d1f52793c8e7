// Small replacement for the maker's utility library com.lb.library (not served by any registry).
package com.lb.library.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs that ListDialog and the permission dialogs show, so they can be closed at once.
 */
public class DialogManager {
    private static final List<Dialog> dialogs = new ArrayList<>();

    static void add(Dialog dialog) {
        dialogs.add(dialog);
    }

    public static void dismissAll() {
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
