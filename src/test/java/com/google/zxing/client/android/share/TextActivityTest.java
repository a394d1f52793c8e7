/*
 * Starts TextActivity with the "edit" extra set to "text", types a string containing a space and a
 * newline, and presses complete. It then checks that the activity sets RESULT_OK and returns the
 * text in ENCODE_DATA with all whitespace removed.
 */
package com.google.zxing.client.android.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void completeInTextModeReturnsTheStrippedText() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class).putExtra("edit", "text");
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.bookmarkpicker_editText)).setText("a b\n");
        activity.findViewById(R.id.bookmarkpicker_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "a b\n" comes back as "ab", so the space inside the text is dropped as well as the
        // trailing newline, not just the ends.
        assertEquals("ab", shadowOf(activity).getResultIntent().getStringExtra("ENCODE_DATA"));
    }
}
