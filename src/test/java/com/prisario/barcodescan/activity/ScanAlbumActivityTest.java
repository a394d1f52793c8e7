/*
 * Drives ScanAlbumActivity under Robolectric with native graphics, feeding it PNGs made here that
 * either hold a QR code or are blank. An image arrives either as a file_path extra or as an
 * ACTION_SEND share with EXTRA_STREAM. A share must first pass a storage permission rationale
 * dialog and Android's request. Decoding runs off the main thread, so the scan helper presses the
 * button and polls the main looper until a screen starts or a dialog shows. The tests check that
 * the result page opens and history is written, that a blank image shows the fail dialog, and that
 * finishing early shows no dialog.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAlbumActivityTest {
    private static final String TEXT = "https://example.org/a";

    /**
     * Runs before every test so each one can open a result page whatever order the tests run in.
     */
    @Before
    public void freshProcess() {
        // a static that a result page opened by an earlier test left false
        ScanResultActivity.canOpenResult = true;
    }

    /**
     * Builds a 300x300 white bitmap and, when text is non-null, paints that text's QR modules
     * black; null gives a blank image with no code, used for the failure cases. Each call writes a
     * new temp file, so tests never share an image.
     */
    private static File png(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // Asking for 300 by 300 makes the matrix match the bitmap, so each (x, y) module maps
            // onto exactly one pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoder sees exact black and
            // white pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * buttons can be clicked at once.
     */
    private static ScanAlbumActivity open(Intent intent) {
        return Robolectric.buildActivity(ScanAlbumActivity.class, intent).setup().get();
    }

    /**
     * Unlike the file_path extra, a share goes through the storage permission path driven in
     * shareAndAnswer.
     */
    private static Intent share(File file) {
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    /**
     * Presses scan and waits for the result page or the fail dialog.
     */
    private static Intent scan(ScanAlbumActivity activity) throws InterruptedException {
        // Empties the queue of activities already started, so only a start caused by the scan
        // button below is taken as the outcome.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts (permission request, settings) are not the outcome
        }
        activity.findViewById(R.id.btn_scan).performClick();
        // Up to 300 rounds of 10 ms, about three seconds. Each round runs posted main-thread work
        // so the decode thread's callback can start the result page or show the dialog.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Returns null when only the dialog appeared; the fail-dialog test relies on that.
            if (next != null || (dialog != null && dialog.isShowing())) {
                return next;
            }
            Thread.sleep(10);
        }
        // Reached only when neither a started activity nor a showing dialog appeared within the
        // polling window.
        throw new AssertionError("no outcome");
    }

    /**
     * Checks that the started component is ScanResultActivity and that the first history entry
     * holds TEXT. It then polls for up to about one second until the activity is finishing.
     */
    private static void assertOpensResult(ScanAlbumActivity activity) throws InterruptedException {
        Intent next = scan(activity);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TEXT, DBManager.getInstance().queryScanHistory().get(0).getResult().getText());
        // the decode thread finishes the screen right after it starts the result page
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null.
     * contentEquals compares against the CharSequence, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the shared image without storage permission, accepts the rationale and answers
     * Android's request.
     */
    private static ScanAlbumActivity shareAndAnswer(boolean grant) throws Exception {
        // Opening a share shows the rationale dialog at once. Pressing its OK must make the
        // activity request ScanFragment.PERMISSIONS, whose first entry is checked against the last
        // request.
        Application app = RuntimeEnvironment.getApplication();
        ScanAlbumActivity activity = open(share(png(TEXT)));
        Dialog rationale = ShadowDialog.getLatestDialog();
        // The rationale must contain the permissions_storage_tip string; find returns null
        // otherwise and the assertion fails.
        assertNotNull(find(rationale.getWindow().getDecorView(), app.getString(R.string.permissions_storage_tip)));
        find(rationale.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        assertEquals(ScanFragment.PERMISSIONS[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // Robolectric reports permissions as denied until granted. Without this, a later
            // permission check by the activity would disagree with the granted result passed to
            // the callback.
            shadowOf(app).grantPermissions(ScanFragment.PERMISSIONS);
        }
        activity.onRequestPermissionsResult(12345, ScanFragment.PERMISSIONS, new int[]{result, result});
        return activity;
    }

    @Test
    public void pickedImageWithCodeOpensResult() throws Exception {
        ScanAlbumActivity activity = open(new Intent().putExtra("file_path", png(TEXT).getPath()));
        assertOpensResult(activity);
    }

    /**
     * After retry, the dialog must close and the scan button must be clickable again.
     */
    @Test
    public void imageWithoutCodeShowsFailDialogAndRetryClosesIt() throws Exception {
        ScanAlbumActivity activity = open(new Intent().putExtra("file_path", png(null).getPath()));
        assertNull(scan(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.scan_fail_retry).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.findViewById(R.id.btn_scan).isClickable());
    }

    /**
     * Finishes the activity while a blank image is still decoding. It waits until the button is
     * clickable again, which signals the decode has returned. It then sleeps 100 ms and idles once
     * more so any late posted dialog would appear; none may.
     */
    @Test
    public void failureAfterTheScreenStartedClosingShowsNoDialog() throws Exception {
        ScanAlbumActivity activity = open(new Intent().putExtra("file_path", png(null).getPath()));
        View button = activity.findViewById(R.id.btn_scan);
        button.performClick();
        activity.finish();
        for (int i = 0; i < 300 && !button.isClickable(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(button.isClickable());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Denied: a second dialog with permissions_storage_msg appears, and its OK opens the app
     * details settings screen. Granted: a fresh activity decodes the shared image and opens the
     * result page.
     */
    @Test
    public void sharedImageAsksForStorageThenSettingsOrDecodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanAlbumActivity denied = shareAndAnswer(false);
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(settings, app.getString(R.string.permissions_storage_msg)));
        find(settings, app.getString(android.R.string.ok)).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(denied).getNextStartedActivity().getAction());

        assertOpensResult(shareAndAnswer(true));
    }
}
