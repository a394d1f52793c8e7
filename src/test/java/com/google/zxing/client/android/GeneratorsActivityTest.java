/*
 * Drives the generator form screen through its real UI and checks the payload it passes on as
 * ENCODE_DATA for several form types and selector positions. Each call to create builds a new
 * activity, so no state carries over between assertions.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class GeneratorsActivityTest {
    /**
     * Selector positions passed to create index into this array, so position 0 is type_selector_1
     * and a position above 2 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] SELECTORS = {R.id.type_selector_1, R.id.type_selector_2, R.id.type_selector_3};

    /** The payload that the form of this type gives at this selector position for these field values. */
    private static String create(int type, int selector, String... values) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GeneratorsActivity.class).putExtra("type_index", type);
        GeneratorsActivity activity = Robolectric.buildActivity(GeneratorsActivity.class, start).setup().get();
        // The selector is clicked before any text is typed, so the chosen form decides how the
        // typed values are built into the payload.
        activity.findViewById(SELECTORS[selector]).performClick();
        // values[0] goes into the first field and values[1] into the second; passing more than two
        // values would overrun this array.
        int[] fields = {R.id.activity_generator_type_content, R.id.activity_generator_type_one_content};
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.share_title_create).performClick();
        // The create button starts the next screen, and the payload is read from that intent
        // without running the screen.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("ENCODE_DATA");
    }

    @Test
    public void selectorsGiveTheSecurityTypeAndKeepATypedAddress() {
        // Type 2 with selector 1 gives a WIFI string with the first value as S, the second as P
        // and the security as T:WEP.
        assertEquals("WIFI:T:WEP;S:Home;P:pw;", create(2, 1, "Home", "pw"));
        // Type 10 turns a bare name into a profile URI at selector 0 and keeps a typed address at
        // selector 1. Type 12 is the other way round: it keeps the URL at 0 and builds a watch URL
        // from an id at 1.
        assertEquals("fb://profile/joe", create(10, 0, "joe"));
        assertEquals("https://fb.com/joe", create(10, 1, "https://fb.com/joe"));
        assertEquals("https://x.com/joe", create(13, 1, "https://x.com/joe"));
        assertEquals("https://youtu.be/abc", create(12, 0, "https://youtu.be/abc"));
        assertEquals("https://www.youtube.com/watch?v=abc", create(12, 1, "abc"));
    }
}
