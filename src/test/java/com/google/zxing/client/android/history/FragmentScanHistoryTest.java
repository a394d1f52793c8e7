/*
 * Checks the scan tab of HistoryFragment against scans stored through HistoryHost: day headers,
 * row text and icons, and the star, rename, share, open and delete actions. Its static helpers
 * read a row's text and icon, drive a row's popup menu and fetch the next started intent.
 * FragmentCreateHistoryTest imports these helpers for the created-codes tab. tearDown calls
 * fresh() after every test, and rows are counted newest first.
 */
package com.google.zxing.client.android.history;

import static com.google.zxing.client.android.fragment.HistoryHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.ElaborateActivity;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.prisario.barcodescan.c.HistoryUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tool.qr.scanner.barcode.scanner.R;

/**
 * The 1200dp height keeps every header and row attached, so getChildAt can reach all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FragmentScanHistoryTest {

    @After
    public void tearDown() throws Exception {
        fresh();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // Icons are compared by the resource id the drawable was created from, read through
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.create_item_image)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the row's menu and presses one of its items. */
    static void menu(View row, int item) {
        row.findViewById(R.id.item_menu).performClick();
        // The menu is a popup window, so its items are looked up in the latest popup's content
        // view, not in the row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsScansNewestFirstUnderDayHeaders() throws Exception {
        AppCompatActivity activity = activity();
        scan(activity, "http://example.com", at(5, 9, 0));
        scan(activity, "WIFI:S:home;T:WPA;P:secret;;", at(6, 10, 30));
        scan(activity, "hello", at(6, 11, 15));
        // A remark is put on the 11:15 scan, found by its timestamp. Its row then shows the remark
        // where the type label would be.
        HistoryItem hello = DBManager.getInstance().buildHistoryItem(at(6, 11, 15));
        hello.setRemarks("greeting");
        DBManager.getInstance().updateScanHistoryRemarks(hello);
        RecyclerView list = list(show(activity), 0);

        // Five children: the day 6 header, hello (11:15), the Wi-Fi scan (10:30), the day 5
        // header, then the website scan.
        assertEquals(5, list.getChildCount());
        assertEquals(HistoryUtils.formatDay(activity, at(6, 0, 0)), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(HistoryUtils.formatDay(activity, at(5, 0, 0)), ((TextView) list.getChildAt(3)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("greeting", text(row, R.id.create_type));
        assertEquals("11:15:00", text(row, R.id.create_time));
        assertEquals("hello", text(row, R.id.create_title));
        assertEquals(R.drawable.ic_text, icon(row));
        row = list.getChildAt(2);
        assertEquals("Wi-Fi", text(row, R.id.create_type));
        assertEquals("WIFI:S:home;T:WPA;P:secret;;", text(row, R.id.create_title));
        assertEquals(R.drawable.ic_wifi, icon(row));
        row = list.getChildAt(4);
        assertEquals("Website", text(row, R.id.create_type));
        assertEquals("09:00:00", text(row, R.id.create_time));
        assertEquals(R.drawable.ic_webslite, icon(row));
    }

    @Test
    public void starRenameShareOpenAndDeleteActOnTheRow() throws Exception {
        AppCompatActivity activity = activity();
        scan(activity, "http://example.com", at(5, 9, 0));
        scan(activity, "hello", at(6, 9, 0));
        HistoryFragment fragment = show(activity);
        RecyclerView list = list(fragment, 0);

        rows(list).get(0).findViewById(R.id.item_favorite).performClick();
        // Row 0 is the newest scan, day 6 at 9:00, so the star lands on that record. The reset
        // reload then shows it from storage.
        assertEquals(1, DBManager.getInstance().buildHistoryItem(at(6, 9, 0)).getFavoriteTag());
        reload(list, fragment::reset);
        assertTrue(rows(list).get(0).findViewById(R.id.item_favorite).isSelected());

        menu(rows(list).get(0), R.id.item_meun_remarks);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.dialog_rename_edit);
        assertEquals("hello", edit.getText().toString());
        // An empty name is refused with a toast and the dialog stays open. Only a non-empty name
        // is saved and replaces the type label.
        edit.setText("");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(activity.getString(R.string.dialog_input_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        edit.setText("Mine");
        reload(list, dialog.findViewById(R.id.dialog_button_ok)::performClick);
        assertEquals("Mine", text(rows(list).get(0), R.id.create_type));
        assertEquals("Mine", DBManager.getInstance().buildHistoryItem(at(6, 9, 0)).getRemarks());

        menu(rows(list).get(0), R.id.item_meun_share);
        // Share goes through a chooser whose EXTRA_INTENT is a text/plain send of the raw scan
        // text.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        menu(rows(list).get(1), R.id.item_meun_open);
        Intent open = nextStarted();
        assertEquals(ElaborateActivity.class.getName(), open.getComponent().getClassName());
        // Open passes the scan's timestamp as the "time" extra, the same value buildHistoryItem
        // finds records by.
        assertEquals(at(5, 9, 0), open.getLongExtra("time", 0));

        menu(rows(list).get(1), R.id.item_meun_clear);
        // Confirming the delete updates the list with no explicit reload and leaves one row in the
        // table.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(1, rows(list).size());
        assertEquals("hello", text(rows(list).get(0), R.id.create_title));
        assertEquals(1, DBManager.getInstance().queryScanHistory().size());
    }
}
