/*
 * Starts EncodeActivity with an ENCODE_DATA payload and checks what it shows. The QR bitmap is
 * read back with the ZXing QR reader, and the toolbar title, the abstract text and the result sent
 * on back are checked too. decodeShownCode is public and static so other tests can reuse it with
 * any intent that opens this screen. An empty payload must finish the activity without setting a
 * layout.
 */
package com.google.zxing.client.android.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class EncodeActivityTest {

    /** Starts EncodeActivity with the intent and returns the text its QR bitmap decodes to. */
    public static String decodeShownCode(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(EncodeActivity.class, intent).setup().get();
        // Assumes the image view holds a BitmapDrawable; any other drawable makes this cast throw
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.encode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels come out as packed ARGB ints with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // If no code is found, decode throws NotFoundException and the calling test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * Every intent built here asks for the Wifi title through ENCODE_SHOW_TITLE, whatever the
     * data.
     */
    private static Intent encode(String data) {
        return new Intent(RuntimeEnvironment.getApplication(), EncodeActivity.class)
                .putExtra("ENCODE_DATA", data).putExtra("ENCODE_SHOW_TITLE", "Wifi");
    }

    @Test
    public void showsTheCodeWithTypeTitleAndBackReportsFinish() throws Exception {
        // CJK and accented characters in the payload must come back unchanged after encoding and
        // decoding.
        assertEquals("WIFI:T:WPA;S:家 Ü;P:pw;", decodeShownCode(encode("WIFI:T:WPA;S:家 Ü;P:pw;")));
        Activity activity = Robolectric.buildActivity(EncodeActivity.class, encode("abc")
                .putExtra("INTENT_FLAG_ABSTRACT_DATA", "short")).setup().get();
        // The title shows the Wifi type's string resource, not the raw extra value.
        assertEquals(activity.getString(R.string.main_generator_wifi),
                ((TextView) activity.findViewById(R.id.encode_title)).getText().toString());
        // The text under the code is the INTENT_FLAG_ABSTRACT_DATA extra, not the encoded data.
        assertEquals("short", ((TextView) activity.findViewById(R.id.encode_text)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.encode_toolbar);
        // The navigation button has no id, so it is found as the toolbar's ImageButton child and
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back returns RESULT_OK with key_finish set to true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key_finish", false));
    }

    @Test
    public void emptyDataShowsNothingAndFinishes() {
        Activity activity = Robolectric.buildActivity(EncodeActivity.class, encode("")).setup().get();
        assertTrue(activity.isFinishing());
        // findViewById returns null, so for empty data the activity never set its content view.
        assertEquals(null, activity.findViewById(R.id.encode_image));
    }
}
