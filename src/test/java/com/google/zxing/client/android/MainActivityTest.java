/*
 * Starts the main activity and checks its four-tab bottom bar: which fragment is visible, which
 * icon is selected and which label has the selected colour. The arrays TABS, ICONS, LABELS, TAGS
 * and TYPES are parallel, so one index names one tab in all of them, and assertTab walks them
 * together. The tests cover the tip dialog on first start, clicks on the tab buttons and intents
 * that switch tabs.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.fragment.HistoryHost;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.fragment.SettingFragment;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.prisario.barcodescan.activity.dialog.TipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Position 0 is scan, 1 generator, 2 history and 3 setting, as TYPES shows. A tab that is
     * added or moved has to change all five arrays at the same index.
     */
    private static final int[] TABS = {R.id.main_layout_sacn, R.id.main_layout_generator, R.id.main_layout_history, R.id.main_layout_setting};
    private static final int[] ICONS = {R.id.main_scan_image, R.id.main_gener_image, R.id.main_history_image, R.id.main_setting_image};
    private static final int[] LABELS = {R.id.main_scan_text, R.id.main_gener_text, R.id.main_history_text, R.id.main_setting_text};
    private static final String[] TAGS = {"scanfragment", "generatorfragment", "historyfragment", "settingfragment"};
    private static final Class<?>[] TYPES = {ScanFragment.class, GeneratorFragment.class, HistoryFragment.class, SettingFragment.class};
    /**
     * Holds the latest started activity so tearDown can destroy it. start overwrites it, so a test
     * that starts twice must destroy the first activity itself.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() throws Exception {
        // Clears the HistoryFragment singleton so the new activity doesn't pick up an instance
        // still bound to an earlier test's activity.
        HistoryHost.fresh();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Only the tab at position shows, its icon is selected and its label in main_text_selected. */
    private void assertTab(MainActivity activity, int position) {
        // The selected colour is resolved once and compared by value: a label counts as selected
        // only when its colour equals main_text_selected exactly.
        int selected = activity.getResources().getColor(R.color.main_text_selected);
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            // A tab that was never shown may have no fragment yet, and that counts the same as
            // hidden.
            assertEquals(i == position, fragment != null && fragment.isVisible());
            assertEquals(i == position, ((ImageView) activity.findViewById(ICONS[i])).isSelected());
            assertEquals(i == position, ((TextView) activity.findViewById(LABELS[i])).getCurrentTextColor() == selected);
        }
        // Also checks that the tag at the shown position belongs to the expected fragment class,
        // which catches tags swapped between tabs.
        assertTrue(TYPES[position].isInstance(activity.getSupportFragmentManager().findFragmentByTag(TAGS[position])));
    }

    @Test
    public void opensOnScanTabWithTipOnFirstStartOnly() throws Exception {
        // Setting the first-start flag makes creation show the TipDialog.
        SpUtil.get().setFirstStartApp(true);
        MainActivity activity = start();
        assertTab(activity, 0);
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Destroyed here so the second start below builds a new activity; tearDown then destroys
        // that one.
        controller.destroy();

        assertTab(start(), 0);
        // The latest dialog is still the first tip, so the second start showed none.
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachTabButtonShowsItsFragment() throws Exception {
        MainActivity activity = start();
        // The order visits every tab, returns to scan and then repeats setting, so switching back
        // to a fragment that already exists is checked too.
        for (int position : new int[]{1, 2, 3, 0, 3}) {
            // Zeroing ClickUtils.lastClickTime before each click keeps it from being ignored as
            // too close to the previous one.
            ClickUtils.lastClickTime = 0;
            activity.findViewById(TABS[position]).performClick();
            // Fragment transactions run on the main looper, so the looper is drained before
            // visibility is checked.
            ShadowLooper.idleMainLooper();
            assertTab(activity, position);
        }
    }

    @Test
    public void newIntentActionsSwitchTabs() throws Exception {
        MainActivity activity = start();
        // newIntent delivers the action to the running activity, which switches tab without being
        // rebuilt.
        controller.newIntent(new Intent("action_to_main_history"));
        assertTab(activity, 2);
        controller.newIntent(new Intent("action_to_main_generator"));
        assertTab(activity, 1);
        // An action the activity doesn't handle leaves the current tab, here the generator, in
        // place.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertTab(activity, 1);
    }
}
