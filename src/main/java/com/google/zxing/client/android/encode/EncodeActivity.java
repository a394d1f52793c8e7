/*
 * Shows a QR code for text passed in the launching intent. onCreate reads the extras, fills the
 * header and caption, and draws the code with encodeAsBitmap at 7/8 of the screen's shorter side.
 * An empty ENCODE_DATA or an encoding failure closes the screen at once. Leaving by the toolbar
 * navigation or the back key always goes through finishWithResult.
 */
package com.google.zxing.client.android.encode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;

import java.util.EnumMap;
import java.util.Map;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Shows ENCODE_DATA as a QR code under the type's icon and title (ENCODE_SHOW_TITLE, a
 * GeneratorTypes name), with the abstract text (or the data) below it.
 */
public class EncodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String data = intent.getStringExtra("ENCODE_DATA");
        // Checked before setContentView, so nothing is inflated when there is no data.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_encode);
        setActionBarHeight();
        Toolbar toolbar = findViewById(R.id.encode_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        String typeName = intent.getStringExtra("ENCODE_SHOW_TITLE");
        ((ImageView) findViewById(R.id.encode_icon)).setImageResource(GeneratorTypes.getIconResFromName(typeName));
        ((TextView) findViewById(R.id.encode_title)).setText(GeneratorTypes.getTitleResFromName(typeName));
        String abstractText = intent.getStringExtra("INTENT_FLAG_ABSTRACT_DATA");
        ((TextView) findViewById(R.id.encode_text)).setText(TextUtils.isEmpty(abstractText) ? data : abstractText);

        // For a 1080×1920 screen this gives 1080*7/8 = 945 px per side.
        int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 7 / 8;
        try {
            ((ImageView) findViewById(R.id.encode_image)).setImageBitmap(encodeAsBitmap(data, size));
        } catch (WriterException e) {
            // No result is set on this path, so the caller receives the default RESULT_CANCELED.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Black modules on white. Text beyond Latin-1 is encoded as UTF-8.
     */
    static Bitmap encodeAsBitmap(String contents, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The first char above 0xFF switches the whole text to UTF-8 and ends the scan. Pure
        // Latin-1 text gets no charset hint and uses the writer's default.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        // The loop below reads the matrix's own width and height rather than assuming size.
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major ARGB: set modules become opaque black and clear ones opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Tells the screen that opened this one that it may close too.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("key_finish", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
