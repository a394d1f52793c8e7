/*
 * Deletes history rows of two kinds, created codes and scans, through the DBManager singleton from
 * the completion callback of a delete dialog. Each public method wraps its per-row loop in a
 * Runnable and hands it to confirm. After the deletion runs, confirm clears the title select and
 * delete states and calls reset on the fragment returned by HistoryFragment.create().
 */
package com.prisario.barcodescan.c;

import android.app.Activity;

import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.prisario.barcodescan.activity.dialog.BaseDialog;
import com.prisario.barcodescan.activity.dialog.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected history rows after the user confirms, then reloads both history lists.
 */
public class HistoryDeleter {

    public static void deleteCreateHistory(Activity activity, List<CreateHistoryBean> list, List<CreateHistoryBean> selected) {
        // The selection is copied now, so changes to the caller's selected list while the dialog
        // is open do not change which rows are deleted.
        final List<CreateHistoryBean> items = new ArrayList<>(selected);
        confirm(activity, new Runnable() {
            @Override
            public void run() {
                for (CreateHistoryBean item : items) {
                    DBManager.getInstance().deleteCreateHistory(item);
                }
            }
        });
    }

    public static void deleteScanHistory(Activity activity, List<HistoryItem> list, List<HistoryItem> selected) {
        final List<HistoryItem> items = new ArrayList<>(selected);
        confirm(activity, new Runnable() {
            @Override
            public void run() {
                for (HistoryItem item : items) {
                    DBManager.getInstance().deleteScanHistory(item);
                }
            }
        });
    }

    private static void confirm(Activity activity, final Runnable delete) {
        DeleteDialog dialog = new DeleteDialog(activity);
        dialog.setOnCompleteListener(new BaseDialog.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean ok) {
                // Deletion runs before the reset so that the reloaded list no longer holds the
                // deleted rows.
                delete.run();
                HistoryFragment historyFragment = HistoryFragment.create();
                historyFragment.setTitleSelect(false);
                historyFragment.setTitleDelete(false);
                historyFragment.reset();
            }
        });
        dialog.show();
    }
}
