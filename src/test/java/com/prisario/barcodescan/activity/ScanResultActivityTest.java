/*
 * Opens ScanResultActivity the way the app does, through startResult from a plain host activity,
 * and checks what the page shows and starts for each kind of content. The page builds its title,
 * date-and-format line, content rows and action buttons from the Result. Preferences decide
 * whether a URL is copied, whether it is opened at once, and which URL product search uses. The
 * list helper measures and lays out a RecyclerView before its children are read, so rows and
 * buttons exist as child views.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {
    /**
     * A fixed result time, so the date line can be compared with the same SimpleDateFormat output.
     * Both sides use the default time zone, so the check does not depend on where it runs.
     */
    private static final long TIME = 1700000000000L;
    /**
     * The launching activity from the latest open call; the last test reuses it to show that
     * invalid results start nothing.
     */
    private Activity host;

    /**
     * Puts back the values the tests change: auto-open off, copy on and no custom product search.
     */
    @After
    public void resetPreferences() {
        PreferencesUtils.setAutoOpenWeb(false);
        PreferencesUtils.setCopyToClipboard(true);
        PreferencesUtils.setCustomProductSearch("");
    }

    /** Opens the page the way the app does, through startResult from another activity. */
    private ScanResultActivity open(String text, BarcodeFormat format) {
        host = Robolectric.setupActivity(Activity.class);
        ScanResultActivity.startResult(host, new Result(text, null, null, format, TIME), false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when nothing has been copied; the auto-open test uses this to show that
     * copy-off left the clipboard empty.
     */
    private static String clipboard() {
        ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    /**
     * Exact width of 1080 px with unspecified height lets the list measure to its content. The
     * following layout call then creates the item views that getChildAt reads.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Button i of the page: its label, after clicking it. */
    private static String press(ScanResultActivity a, int i) {
        View item = list(a, R.id.btn_list).getChildAt(i);
        item.performClick();
        return ((TextView) item.findViewById(R.id.btn_text)).getText().toString();
    }

    @Test
    public void urlShowsLinkCopiesAndOpens() {
        ScanResultActivity a = open("http://example.com/page", BarcodeFormat.QR_CODE);
        assertEquals("Website", text(a, R.id.type_text));
        assertEquals(new SimpleDateFormat("MM/dd/yy HH:mm").format(new Date(TIME)) + " QR_CODE", text(a, R.id.time_add_format));
        // Copy-to-clipboard is on by default, so opening the page alone has already copied the
        // URL.
        assertEquals("http://example.com/page", clipboard());
        TextView row = (TextView) list(a, R.id.show_content_recyclerview).getChildAt(0);
        assertEquals("http://example.com/page", row.getText().toString());
        // URL rows are drawn with the underline paint flag set.
        assertTrue((row.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "other"));
        // The clipboard was overwritten just before, so the URL can only come back through this
        // copy button, not through the copy made on open.
        TextView copy = a.findViewById(R.id.btn_copy);
        copy.performClick();
        assertEquals("http://example.com/page", clipboard());
        assertEquals("Copied", copy.getText().toString());
        // Advancing looper time by two seconds runs the delayed reset of the label from "Copied"
        // back to "Copy".
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Copy", copy.getText().toString());

        assertEquals("Open", press(a, 0));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://example.com/page"), open.getData());
        assertEquals("Share", press(a, 1));
        // The share button starts a chooser, so the actual share intent is carried in the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.com/page", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * With auto-open on, the page starts the view intent during setup without any button press,
     * and copy off leaves the clipboard null.
     */
    @Test
    public void urlOpensAtOnceWithAutoOpenAndCopyOff() {
        PreferencesUtils.setAutoOpenWeb(true);
        PreferencesUtils.setCopyToClipboard(false);
        ScanResultActivity a = open("https://example.org/", BarcodeFormat.QR_CODE);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/"), open.getData());
        assertNull(clipboard());
    }

    @Test
    public void eachTypeShowsItsTitleRowsAndButtons() {
        // Each case holds the scanned text, the expected title, the first content row and the
        // first button label; every kind shown here has exactly two buttons.
        String[][] cases = {
                {"WIFI:S:Home;T:WPA;P:secret;;", "Wi-Fi", "Home", "Connect"},
                {"MECARD:N:Doe,John;TEL:5551234;;", "Contact", "John Doe", "Add contact"},
                {"BEGIN:VCARD\nFN:Ann Lee\nEMAIL:ann@example.com\nEND:VCARD", "Contact", "Ann Lee", "Add contact"},
                {"tel:+15551234", "Phone", "+15551234", "Call"},
                {"just some words", "Text", "just some words", "Share"},
        };
        for (String[] c : cases) {
            ScanResultActivity a = open(c[0], BarcodeFormat.QR_CODE);
            // The scanned text is passed as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], text(a, R.id.type_text));
            TextView row = (TextView) list(a, R.id.show_content_recyclerview).getChildAt(0);
            assertEquals(c[0], c[2], row.getText().toString());
            RecyclerView buttons = list(a, R.id.btn_list);
            assertEquals(2, buttons.getAdapter().getItemCount());
            assertEquals(c[3], ((TextView) buttons.getChildAt(0).findViewById(R.id.btn_text)).getText().toString());
        }
        ScanResultActivity wifi = open("WIFI:S:Home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE);
        // The Wi-Fi page lists the password as the third content row, at index 2.
        assertEquals("secret", ((TextView) list(wifi, R.id.show_content_recyclerview).getChildAt(2)).getText().toString());
    }

    /**
     * Forty lines exceed the collapsed height, so "more" and the gradient show and fewer than 40
     * rows are laid out. Expanding shows all 40 rows in a taller list; closing restores exactly
     * the collapsed height.
     */
    @Test
    public void longTextShowsMoreAndExpandsAndCollapses() {
        StringBuilder text = new StringBuilder("line 0");
        for (int i = 1; i < 40; i++) {
            text.append('\n').append("line ").append(i);
        }
        ScanResultActivity a = open(text.toString(), BarcodeFormat.QR_CODE);
        View more = a.findViewById(R.id.btn_more);
        View close = a.findViewById(R.id.btn_close);
        RecyclerView content = a.findViewById(R.id.show_content_recyclerview);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gradient).getVisibility());
        int collapsed = content.getHeight();
        assertTrue(content.getChildCount() < 40);

        more.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(40, content.getChildCount());
        assertTrue(content.getHeight() > collapsed);

        close.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(collapsed, content.getHeight());

        // A one-word text needs no expansion, so "more" stays gone.
        ScanResultActivity shortText = open("short", BarcodeFormat.QR_CODE);
        assertEquals(View.GONE, shortText.findViewById(R.id.btn_more).getVisibility());
    }

    /**
     * An EAN-13 result shows the product dialog on the first open only. With a custom search URL,
     * %s is replaced by the barcode digits in the intent the search button starts.
     */
    @Test
    public void productShowsDialogOnceAndSearchesWithCustomUrl() {
        ScanResultActivity a = open("5901234123457", BarcodeFormat.EAN_13);
        assertEquals("Barcode", text(a, R.id.type_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.dialog_product_text));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_product_button).performClick();
        assertFalse(dialog.isShowing());

        PreferencesUtils.setCustomProductSearch("http://127.0.0.1/find?q=%s");
        ScanResultActivity again = open("5901234123457", BarcodeFormat.EAN_13);
        // Getting the same dialog object back means the second page showed no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Search web", press(again, 0));
        assertEquals(Uri.parse("http://127.0.0.1/find?q=5901234123457"), shadowOf(again).getNextStartedActivity().getData());
    }

    /**
     * The history shortcut starts MainActivity with action "action_to_main_history" and finishes
     * the page. startResult with a null result or with empty text starts nothing.
     */
    @Test
    public void historyShortcutOpensMainHistoryAndNoResultOpensNothing() {
        ScanResultActivity a = open("hello", BarcodeFormat.QR_CODE);
        a.findViewById(R.id.menu_history).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("action_to_main_history", intent.getAction());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // open above already took the intent it started from host's queue, so a null next start
        // afterwards means neither of these calls started anything.
        ScanResultActivity.startResult(host, null, false);
        ScanResultActivity.startResult(host, new Result("", null, null, BarcodeFormat.QR_CODE), false);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
