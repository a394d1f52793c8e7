/*
 * Robolectric tests for TextInputActivity, each started with the Intent that
 * GeneratorFragmentTest.tapCell(3) builds. The first test puts a plain-text clip on the system
 * clipboard before setup. It then follows the clipboard row, the character counter and the clear
 * button through a paste and a clear. The second test taps create twice. With empty input it
 * expects a toast, no started screen and no new history row. With text it expects an
 * EncodeActivity intent whose code decodes to that text, plus one new "Text" history row.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.encode.EncodeActivityTest;
import com.google.zxing.client.android.fragment.GeneratorFragmentTest;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class TextInputActivityTest {

    @Test
    public void clipboardRowCountAndClearFollowTheText() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "from clip"));
        // The clip is set before the activity is built because the row's visibility is asserted
        // straight after setup, so the clip must already be there when the screen first reads the
        // clipboard.
        TextInputActivity activity = Robolectric.buildActivity(TextInputActivity.class, GeneratorFragmentTest.tapCell(3)).setup().get();
        View clipboard = activity.findViewById(R.id.clipboard_layout);
        View clear = activity.findViewById(R.id.clear);
        TextView size = activity.findViewById(R.id.size);
        assertEquals(View.VISIBLE, clipboard.getVisibility());
        // INVISIBLE, not GONE, is asserted for the clear button while the input is empty, so the
        // exact constant matters if the layout changes.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        clipboard.performClick();
        assertEquals("from clip", activity.inputEdit.getText().toString());
        assertEquals(View.GONE, clipboard.getVisibility());
        // The counter shows the pasted text's length: "from clip" is 4 + 1 + 4 = 9 characters.
        assertEquals("9", size.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", activity.inputEdit.getText().toString());
        // After a clear, the counter is expected to be an empty string rather than "0", and the
        // clipboard row comes back.
        assertEquals("", size.getText().toString());
        assertEquals(View.VISIBLE, clipboard.getVisibility());
    }

    @Test
    public void createShowsTheCodeAndStoresATextRow() throws Exception {
        // Row counts are compared with this starting value, so rows left in the database by
        // earlier tests don't affect the result.
        int rows = DBManager.getInstance().queryCreateHistory().size();
        TextInputActivity activity = Robolectric.buildActivity(TextInputActivity.class, GeneratorFragmentTest.tapCell(3)).setup().get();
        // The first tap has empty input, so all three checks below expect a refusal: a toast, no
        // started activity and an unchanged row count.
        activity.findViewById(R.id.tv_create).performClick();
        assertEquals(activity.getString(R.string.text_input_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(rows, DBManager.getInstance().queryCreateHistory().size());

        ((EditText) activity.findViewById(R.id.content_input)).setText("hello world");
        activity.findViewById(R.id.tv_create).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hello world", EncodeActivityTest.decodeShownCode(intent));
        assertEquals(rows + 1, DBManager.getInstance().queryCreateHistory().size());
        // The test expects the newest history row at index 0 of queryCreateHistory, stored with
        // the type string "Text".
        CreateHistoryBean row = DBManager.getInstance().queryCreateHistory().get(0);
        assertEquals("Text", row.getType());
        assertEquals("hello world", row.getContent());
    }
}
