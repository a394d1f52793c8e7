/*
 * Shows a TipDialog over a plain Activity and checks two things. Its main_tip text must contain
 * both tip strings, and its tip_btn must dismiss it.
 */
package com.prisario.barcodescan.activity.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void showsBothTipsAndItsButtonClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TipDialog dialog = new TipDialog(activity);
        dialog.show();

        String text = ((TextView) dialog.findViewById(R.id.main_tip)).getText().toString();
        assertTrue(text.contains(activity.getString(R.string.main_dialog_tip)));
        assertTrue(text.contains(activity.getString(R.string.main_dialog_tip_1)));

        dialog.findViewById(R.id.tip_btn).performClick();
        // Showing is checked only after the main looper is idled, so a dismissal posted by the
        // click is also counted.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
