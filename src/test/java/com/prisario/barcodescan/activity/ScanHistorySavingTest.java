/*
 * Runs three real scans of one Wi-Fi QR image through ScanAlbumActivity and inspects DBManager's
 * history after each. The first saved item must keep the text and the QR format, parse as a Wi-Fi
 * result, and carry a timestamp no earlier than the start of the scan. It must also be found again
 * both by its text and by its timestamp. A repeat scan adds nothing while remember-duplicates is
 * off; once it is on, the same scan adds a second row.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Scans saved by ScanAlbumActivity's decode: read back as stored, and a repeat stored again only
 * with remember-duplicates on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHistorySavingTest {
    /**
     * A Wi-Fi payload, so the stored result can be shown to parse as WIFI rather than plain text.
     */
    private static final String TEXT = "WIFI:S:Home;T:WPA;P:secret;;";

    /**
     * Every pixel is set explicitly, black for a set module and white otherwise, so no background
     * fill is needed. Returns the temp file path for the file_path extra.
     */
    private static String qrFile() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Scans the picture on ScanAlbumActivity and waits until it opens the result page and closes. */
    private static void scan(String path) throws InterruptedException {
        // Reset before every scan because the result page opened by the previous scan may have
        // left the static flag false, which would stop the next scan from opening its result.
        ScanResultActivity.canOpenResult = true;
        ScanAlbumActivity activity = Robolectric.buildActivity(ScanAlbumActivity.class,
                new Intent().putExtra("file_path", path)).setup().get();
        activity.findViewById(R.id.btn_scan).performClick();
        // Polls up to 3000 rounds of 10 ms, about 30 seconds, because the activity finishes itself
        // only after decoding and starting the result page.
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedScanReadsBackAndRepeatsFollowRememberDuplicates() throws Exception {
        String path = qrFile();
        // Captured before the first scan so the stored timestamp can be bounded from below.
        long before = System.currentTimeMillis();
        scan(path);
        List<HistoryItem> items = DBManager.getInstance().queryScanHistory();
        assertEquals(1, items.size());
        assertEquals(TEXT, items.get(0).getResult().getText());
        assertEquals(BarcodeFormat.QR_CODE, items.get(0).getResult().getBarcodeFormat());
        assertEquals(ParsedResultType.WIFI, ResultParser.parseResult(items.get(0).getResult()).getType());
        assertTrue(items.get(0).getResult().getTimestamp() >= before);
        assertTrue(DBManager.getInstance().isExist(TEXT));
        // Looking the item up by its own timestamp and getting the same timestamp back shows the
        // saved row can be fetched by that value.
        assertEquals(items.get(0).getResult().getTimestamp(),
                DBManager.getInstance().buildHistoryItem(items.get(0).getResult().getTimestamp()).getResult().getTimestamp());

        // Same image with the default setting: the count stays at 1, so a repeated text is not
        // stored again.
        scan(path);
        assertEquals(1, DBManager.getInstance().queryScanHistory().size());
        // Only after enabling remember-duplicates does the identical scan add a second row.
        PreferencesUtils.setRememberDuplicates(true);
        scan(path);
        assertEquals(2, DBManager.getInstance().queryScanHistory().size());
    }
}
