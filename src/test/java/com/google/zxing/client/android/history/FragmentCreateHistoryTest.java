/*
 * Checks the created-codes tab of HistoryFragment against what DBManager stores: row layout,
 * sharing, reopening, starring and deleting. It uses the setup and list helpers of HistoryHost and
 * the row, menu and intent helpers of FragmentScanHistoryTest. tearDown calls fresh() after every
 * test. Codes are listed newest first under day headers, so row positions count back from the
 * latest time.
 */
package com.google.zxing.client.android.history;

import static com.google.zxing.client.android.fragment.HistoryHost.*;
import static com.google.zxing.client.android.history.FragmentScanHistoryTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.encode.EncodeActivityTest;
import com.google.zxing.client.android.fragment.HistoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * The 1200dp height lets the RecyclerView attach every header and row at once, since getChildCount
 * and getChildAt see only attached views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FragmentCreateHistoryTest {

    @After
    public void tearDown() throws Exception {
        fresh();
    }

    /**
     * Passes the list at index 1 through loaded, then selects the second tab through reload and
     * returns the refilled list.
     */
    private static RecyclerView createdList(AppCompatActivity activity) throws Exception {
        HistoryFragment fragment = show(activity);
        RecyclerView list = loaded(list(fragment, 1), null);
        TabLayout tabs = activity.findViewById(R.id.history_tab_layout);
        return reload(list, () -> tabs.getTabAt(1).select());
    }

    @Test
    public void listsCreatedCodesWithTypeIconTimeAndOneLineContent() throws Exception {
        AppCompatActivity activity = activity();
        create("Wifi", "WIFI:S:home;T:WPA;P:pw;;", at(5, 9, 0));
        create("Text", "two\n  lines", at(6, 9, 30));
        RecyclerView list = createdList(activity);

        // Two codes on two days give four children: the day 6 header, the Text row, the day 5
        // header, then the Wifi row.
        assertEquals(4, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Text", text(row, R.id.create_type));
        assertEquals("09:30:00", text(row, R.id.create_time));
        // The newline and the following spaces collapse into one space, keeping the title on one
        // line.
        assertEquals("two lines", text(row, R.id.create_title));
        assertEquals(R.drawable.ic_text, icon(row));
        row = list.getChildAt(3);
        assertEquals("Wifi", text(row, R.id.create_type));
        assertEquals("WIFI:S:home;T:WPA;P:pw;;", text(row, R.id.create_title));
        assertEquals(R.drawable.ic_wifi, icon(row));
    }

    @Test
    public void shareSendsTheLinksAndOpenShowsTheStoredCode() throws Exception {
        AppCompatActivity activity = activity();
        create("Text", "hi there", at(5, 9, 0));
        create("WhatsApp", "123", at(5, 9, 1));
        create("Viber", "456", at(5, 9, 2));
        create("Paypal", "me", at(5, 9, 3));
        create("Spotify", "artist\nsong", at(5, 9, 4));
        // rows() holds only code rows, newest first, so index 0 is the 9:04 code and index 4 the
        // 9:00 one, matching the order of shared.
        List<View> rows = rows(createdList(activity));
        // Plain text is shared as it is. The other types turn the content into a link or scheme
        // URI, and two-line content is joined with a semicolon.
        String[] shared = {"spotify:search:artist;song", "https://www.paypal.me/me", "viber://add?number=456",
                "whatsapp://send?phone=123", "hi there"};
        for (int i = 0; i < shared.length; i++) {
            menu(rows.get(i), R.id.item_meun_share);
            // Share starts a chooser, and the real send intent is its EXTRA_INTENT.
            Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(shared[i], send.getStringExtra(Intent.EXTRA_TEXT));
        }

        rows.get(4).performClick();
        Intent open = nextStarted();
        assertEquals("com.google.zxing.client.android.ENCODE", open.getAction());
        assertEquals("Text", open.getStringExtra("ENCODE_SHOW_TITLE"));
        // The encode screen must show a code that decodes back to the stored content, titled with
        // the type.
        assertEquals("hi there", EncodeActivityTest.decodeShownCode(open));
        menu(rows.get(3), R.id.item_meun_open);
        assertEquals("WhatsApp", nextStarted().getStringExtra("ENCODE_SHOW_TITLE"));
    }

    @Test
    public void starAndDeleteChangeTheStoredRow() throws Exception {
        AppCompatActivity activity = activity();
        create("Text", "keep", at(5, 9, 0));
        create("Text", "drop", at(6, 9, 0));
        RecyclerView list = createdList(activity);

        // Row 1 and database index 1 are both "keep", since both run newest first. The reset
        // reload shows the star read back from storage.
        rows(list).get(1).findViewById(R.id.item_favorite).performClick();
        assertEquals(1, DBManager.getInstance().queryCreateHistory().get(1).getFavoriteTag());
        reload(list, HistoryFragment.create()::reset);
        assertTrue(rows(list).get(1).findViewById(R.id.item_favorite).isSelected());

        menu(rows(list).get(0), R.id.item_meun_clear);
        // Deleting needs confirmation; the dialog's OK removes "drop" from both the list and the
        // table.
        reload(list, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok)::performClick);
        assertEquals(1, rows(list).size());
        assertEquals("keep", text(rows(list).get(0), R.id.create_title));
        assertEquals(1, DBManager.getInstance().queryCreateHistory().size());
    }
}
