/*
 * Exercises the History tab, whose scan and created lists sit in a pager behind a TabLayout.
 * HistoryHost stores the rows, shows the fragment and waits for the lists to load. The tests cover
 * tab styling, selection and deletion in edit mode, and the HistoryFragment singleton surviving
 * detach, recreation and MainActivity rebuilds. Any action that swaps a list's adapter is wrapped
 * in reload or followed by loaded, because rows read earlier belong to the old adapter.
 */
package com.google.zxing.client.android.fragment;

import static com.google.zxing.client.android.fragment.HistoryHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.util.ClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * The tall screen lets every row of the longest list be laid out at once, so rows and
 * getChildCount see all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HistoryFragmentTest {

    /** Later tests must not get the singleton still attached to this test's activity. */
    @After
    public void tearDown() throws Exception {
        fresh();
    }

    /**
     * Edit mode needs both conditions: the selector is shown and the favourite view is gone.
     */
    private static boolean inEditMode(View row) {
        return row.findViewById(R.id.item_selector).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.item_favorite).getVisibility() == View.GONE;
    }

    /**
     * Reads from the application's shadow rather than an activity's, so starts made through any
     * context are seen.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void switchingTabsReloadsTheListAndRestylesTheTabs() throws Exception {
        AppCompatActivity activity = activity();
        scan(activity, "hello", at(5, 9, 0));
        HistoryFragment fragment = show(activity);
        TabLayout tabs = activity.findViewById(R.id.history_tab_layout);
        TextView scanTab = tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_item_text);
        TextView createTab = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_text);
        int theme = activity.getResources().getColor(R.color.theme_color);
        int gray = activity.getResources().getColor(R.color.history_gray_color);
        assertEquals(theme, scanTab.getCurrentTextColor());
        // One scan was stored before show, so the scan list has one row.
        assertEquals(1, rows(list(fragment, 0)).size());

        // Waits for the created page to exist and load once, so reload below has a first adapter
        // to compare against.
        RecyclerView created = loaded(list(fragment, 1), null);
        // Selecting tab 1 gives the created list a new adapter, and reload waits for it.
        reload(created, () -> tabs.getTabAt(1).select());
        assertEquals(1, fragment.getCurrentFragmentIndex());
        assertEquals(gray, scanTab.getCurrentTextColor());
        assertEquals(theme, createTab.getCurrentTextColor());
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_indicator).getVisibility());
        // no created codes yet: the empty layout shows
        assertEquals(View.VISIBLE, ((View) created.getParent()).findViewById(R.id.create_layout).getVisibility());
        // The list itself is hidden while the empty layout shows.
        assertEquals(View.GONE, created.getVisibility());
    }

    @Test
    public void editModeSelectsAndDeletesExactlyTheSelectedRows() throws Exception {
        AppCompatActivity activity = activity();
        scan(activity, "a", at(5, 9, 0));
        scan(activity, "b", at(6, 9, 0));
        scan(activity, "c", at(7, 9, 0));
        HistoryFragment fragment = show(activity);
        RecyclerView list = list(fragment, 0);

        // A long click enters edit mode and selects the row that was pressed.
        rows(list).get(0).performLongClick();
        List<View> rows = rows(list);
        assertTrue(inEditMode(rows.get(1)));
        assertTrue(rows.get(0).findViewById(R.id.item_selector).isSelected());
        assertFalse(rows.get(1).findViewById(R.id.item_selector).isSelected());
        // Any selection turns the delete title selected. titleSelect is shown but stays unselected
        // while only some rows are selected.
        assertTrue(fragment.titleDelete.isSelected());
        assertEquals(View.VISIBLE, fragment.titleSelect.getVisibility());
        assertFalse(fragment.titleSelect.isSelected());

        // titleSelect selects every row at once.
        fragment.titleSelect.performClick();
        assertTrue(fragment.titleSelect.isSelected());
        for (View row : rows(list)) {
            assertTrue(row.findViewById(R.id.item_selector).isSelected());
        }
        // A second click clears every selection, so only the two rows clicked next are selected.
        fragment.titleSelect.performClick();
        rows(list).get(0).performClick();
        // Rows 0 and 2 are toggled. b was stored on the middle day, so it sits at row 1 whichever
        // way the list is sorted and alone survives.
        rows(list).get(2).performClick();
        // Delete asks for confirmation in a dialog; nothing is removed until OK is clicked.
        fragment.titleDelete.performClick();
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok);
        // OK deletes and replaces the adapter, so reload waits for the new one before rows are
        // read.
        reload(list, ok::performClick);
        // The database itself keeps only b, not just the list.
        assertEquals(1, DBManager.getInstance().queryScanHistory().size());
        assertEquals("b", DBManager.getInstance().queryScanHistory().get(0).getResult().getText());
        assertEquals(1, rows(list).size());
        // After a delete the list leaves edit mode and the delete title is no longer selected.
        assertFalse(inEditMode(rows(list).get(0)));
        assertFalse(fragment.titleDelete.isSelected());

        // delete with nothing selected leaves edit mode
        rows(list).get(0).performLongClick();
        // Clicking the only selected row unselects it, leaving nothing selected.
        rows(list).get(0).performClick();
        // With nothing selected, delete leaves edit mode and clears the delete title instead of
        // deleting.
        fragment.titleDelete.performClick();
        assertFalse(inEditMode(rows(list).get(0)));
        assertFalse(fragment.titleDelete.isSelected());
    }

    @Test
    public void pagesKeptFromAnEarlierViewAnswerTheTitleBar() throws Exception {
        AppCompatActivity activity = activity();
        scan(activity, "a", at(5, 9, 0));
        scan(activity, "b", at(6, 9, 0));
        HistoryFragment fragment = show(activity);
        // Detaching and attaching rebuilds the fragment's view while its pages can remain in the
        // child manager. Those kept pages must still answer the new title bar.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Waits for the scan list of the rebuilt view to load again.
        RecyclerView list = loaded(list(fragment, 0), null);
        rows(list).get(0).performLongClick();
        fragment.titleSelect.performClick();
        // Select-all from the new title bar reached row 1 of the kept page.
        assertTrue(rows(list).get(1).findViewById(R.id.item_selector).isSelected());
    }

    @Test
    public void pagesTheSystemRestoredFindTheirParent() throws Exception {
        // One created code exists before the activity starts.
        create("Text", "b", at(5, 9, 0));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        show(controller.get());
        // recreate makes the system restore the fragment and its pages from saved state instead of
        // through show.
        controller.recreate();
        // The restored fragment is the only one in the new activity's manager.
        HistoryFragment restored = (HistoryFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView created = loaded(list(restored, 1), null);
        reload(created, () -> ((TabLayout) controller.get().findViewById(R.id.history_tab_layout)).getTabAt(1).select());
        rows(created).get(0).performLongClick();
        // A long click on a row of the restored page selects the restored fragment's delete title,
        // so the page found its new parent.
        assertTrue(restored.titleDelete.isSelected());
    }

    @Test
    public void reopenedAfterLeavingOnTheCreateTabActsOnTheScanList() throws Exception {
        scan(activity(), "a", at(5, 9, 0));
        // fresh returns the new singleton that MainActivity shows, so the test holds the same
        // instance as the activity.
        HistoryFragment fragment = fresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The history action shows the history tab, and loaded then waits for its scan list.
        controller.newIntent(new Intent("action_to_main_history"));
        loaded(list(fragment, 0), null);
        ((TabLayout) controller.get().findViewById(R.id.history_tab_layout)).getTabAt(1).select();
        // The activity is finished with the create tab selected, while the singleton outlives it.
        controller.get().finish();
        controller.pause().stop().destroy();
        // A new MainActivity reuses the same singleton.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent("action_to_main_history"));
        RecyclerView list = loaded(list(fragment, 0), null);
        // Delete puts the scan list, not the created one, into edit mode, so the reopened fragment
        // acts on tab 0.
        fragment.titleDelete.performClick();
        assertTrue(inEditMode(rows(list).get(0)));
    }

    @Test
    public void mainActivityBackKeyLeavesEditModeFirst() throws Exception {
        scan(activity(), "a", at(5, 9, 0));
        HistoryFragment fragment = fresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent("action_to_main_history"));
        // Recreated (as a language switch does), the shown history tab is still the one back reaches.
        controller.recreate();
        RecyclerView list = loaded(list(fragment, 0), null);
        rows(list).get(0).performLongClick();
        assertTrue(inEditMode(rows(list).get(0)));
        // Kept so the check after back can wait for the adapter that leaving edit mode loads.
        RecyclerView.Adapter<?> old = list.getAdapter();
        // The first back only leaves edit mode and doesn't finish.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        loaded(list, old);
        assertFalse(inEditMode(rows(list).get(0)));
        // With edit mode gone, the next back finishes the activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rebuildWithHistoryOpenedBeforeAndSettingsShownKeepsWorking() throws Exception {
        scan(activity(), "a", at(5, 9, 0));
        HistoryFragment fragment = fresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent("action_to_main_history"));
        loaded(list(fragment, 0), null);
        ClickUtils.lastClickTime = 0;
        // Showing settings hides the history tab before the rebuild.
        controller.get().findViewById(R.id.main_layout_setting).performClick();
        controller.recreate();
        // the copy the system restored loads its list while hidden
        loaded(list((HistoryFragment) controller.get().getSupportFragmentManager().findFragmentByTag("historyfragment"), 0), null);
        controller.newIntent(new Intent("action_to_main_history"));
        // Showing history again uses the singleton, whose scan list still loads the one stored
        // row.
        assertEquals(1, rows(loaded(list(fragment, 0), null)).size());
    }

    @Test
    public void showingTheTabAgainReloadsBothLists() throws Exception {
        HistoryFragment fragment = fresh();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ClickUtils.lastClickTime = 0;
        // Here history is reached through the tab button rather than an intent.
        controller.get().findViewById(R.id.main_layout_history).performClick();
        RecyclerView scanned = loaded(list(fragment, 0), null);
        // Both lists load once so that later reloads can be detected.
        RecyclerView created = loaded(list(fragment, 1), null);
        ClickUtils.lastClickTime = 0;
        controller.get().findViewById(R.id.main_layout_sacn).performClick();
        // Rows stored while another tab shows appear only after history is shown again.
        scan(controller.get(), "a", at(5, 9, 0));
        create("Text", "b", at(5, 9, 0));
        // The created list's adapter is saved because reload below only watches the scan list.
        RecyclerView.Adapter<?> old = created.getAdapter();
        ClickUtils.lastClickTime = 0;
        // Showing the tab must reload both lists, each getting a new adapter that holds its new
        // row.
        reload(scanned, controller.get().findViewById(R.id.main_layout_history)::performClick);
        assertEquals(1, rows(scanned).size());
        assertEquals(1, rows(loaded(created, old)).size());
    }

    @Test
    public void rowsOfEveryDaySectionOpenTheirOwnItem() throws Exception {
        AppCompatActivity activity = activity();
        // Five scans over three days and three codes over two days; each list is split into day
        // sections.
        long[] scans = {at(7, 11, 0), at(7, 10, 0), at(6, 9, 0), at(5, 12, 0), at(5, 8, 0)};
        for (long time : scans) {
            scan(activity, "s" + time, time);
        }
        long[] codes = {at(6, 10, 0), at(5, 11, 0), at(5, 10, 0)};
        for (long time : codes) {
            create("Text", "c" + time, time);
        }
        HistoryFragment fragment = show(activity);
        RecyclerView list = list(fragment, 0);
        // 8 children are five scan rows plus three day headers, which rows leaves out because they
        // have no item_menu.
        assertEquals(8, list.getChildCount());
        for (int i = 0; i < scans.length; i++) {
            rows(list).get(i).performClick();
            // Row i opens the scan stored at scans[i], so the list runs newest first across
            // sections.
            assertEquals(scans[i], next().getLongExtra("time", 0));
        }

        TabLayout tabs = activity.findViewById(R.id.history_tab_layout);
        RecyclerView created = loaded(list(fragment, 1), null);
        reload(created, () -> tabs.getTabAt(1).select());
        // Three code rows plus headers for the two days.
        assertEquals(5, created.getChildCount());
        for (int i = 0; i < codes.length; i++) {
            rows(created).get(i).performClick();
            // Each created row reopens its code, passing its content as ENCODE_DATA.
            assertEquals("c" + codes[i], next().getStringExtra("ENCODE_DATA"));
        }
    }
}
