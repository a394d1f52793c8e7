/*
 * Drives ScanFragment inside MainActivity with a shadow camera. The test creates the preview
 * surface by hand, pushes synthetic NV21 frames through the preview callback, and waits until the
 * app either starts another screen or requests the next frame. The tests cover decoding a QR code
 * and saving it once, running without camera permission, the dark-frame light hint with the torch
 * button, and the gallery picker with its one-time hint.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisario.barcodescan.activity.ScanAlbumActivity;
import com.prisario.barcodescan.activity.ScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ScanFragment fragment;

    /**
     * Opens the app's main screen; the test plays the display system and creates the preview surface.
     */
    private void start(boolean cameraGranted) {
        app = RuntimeEnvironment.getApplication();
        if (cameraGranted) {
            // Granted before setup; without it no camera is opened, as the permission test shows.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = activity.getScanFragment();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) fragment.getView().findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The callbacks are copied first, so callbacks added or removed during surfaceCreated
        // don't disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // The surface is never created by itself here, so this call is what lets the camera
            // open and the preview start.
            callback.surfaceCreated(holder);
        }
    }

    private Camera camera() {
        // Read by reflection; null when the camera was never opened.
        return ReflectionHelpers.getField(fragment.getCameraManager(), "camera");
    }

    /**
     * A 640x480 NV21 preview frame of one luminance, with a 200 px QR code in the middle if text is given.
     */
    private static byte[] frame(String text, int luminance) throws Exception {
        // NV21 is a full luminance plane of width*height bytes followed by a half-size chroma
        // plane: 640*480*3/2 bytes.
        byte[] data = new byte[640 * 480 * 3 / 2];
        // 128 in the chroma bytes means no colour.
        Arrays.fill(data, (byte) 128);
        // The first 640*480 bytes are the luminance plane, set to the given level.
        Arrays.fill(data, 0, 640 * 480, (byte) luminance);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    // Drawn from column 220 and row 140, which centres the 200-pixel square:
                    // (640-200)/2 = 220 and (480-200)/2 = 140. Dark modules are 0 and light ones
                    // 255.
                    data[(140 + y) * 640 + 220 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
        }
        return data;
    }

    /**
     * Feeds a frame and waits until the app has decoded it and either asked for the next frame or
     * started another screen.
     */
    private Intent feed(byte[] data) throws InterruptedException {
        // Delivers the frame to the preview callback registered on the shadow camera.
        shadowOf(camera()).invokePreviewCallback(data);
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // A started screen means the frame decoded to a result.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A non-null previewHandler on the camera manager means the next preview frame was
            // requested, so the frame finished without a result.
            if (ReflectionHelpers.getField(fragment.getCameraManager(), "previewHandler") != null) {
                return null;
            }
            Thread.sleep(10);
        }
        // After about two seconds with neither outcome, the frame counts as lost.
        throw new AssertionError("frame not handled");
    }

    @Test
    public void qrCodeFrameOpensResultAndSavesOneHistoryRow() throws Exception {
        start(true);
        assertTrue(shadowOf(camera()).isPreviewing());

        // A blank frame decodes to nothing and stores nothing.
        assertNull(feed(frame(null, 200)));
        assertEquals(0, DBManager.getInstance().queryScanHistory().size());

        Intent next = feed(frame("https://example.org/a", 200));
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        // The decoded text is saved as a single scan history row.
        assertEquals(1, DBManager.getInstance().queryScanHistory().size());
        assertEquals("https://example.org/a", DBManager.getInstance().queryScanHistory().get(0).getResult().getText());

        // back on the tab scanning resumes; the same code again is not saved twice
        controller.pause().resume();
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(ScanResultActivity.class.getName(), feed(frame("https://example.org/a", 200)).getComponent().getClassName());
        // Still one row, so the repeated text opened the result again without a second insert.
        assertEquals(1, DBManager.getInstance().queryScanHistory().size());
    }

    @Test
    public void withoutCameraPermissionNoPreview() {
        start(false);
        // Without permission, neither the camera nor the decode handler is created.
        assertNull(camera());
        assertNull(fragment.getHandler());
    }

    @Test
    public void darkFramesShowLightHintAndLightButtonTogglesTorch() throws Exception {
        start(true);
        View hint = fragment.getView().findViewById(R.id.scan_light_hint);
        // The hint stays hidden until DARK_FRAMES frames at level 20 have arrived in a row.
        for (int i = 0; i < ScanFragment.DARK_FRAMES; i++) {
            assertEquals(View.GONE, hint.getVisibility());
            feed(frame(null, 20));
        }
        assertEquals(View.VISIBLE, hint.getVisibility());

        View light = fragment.getView().findViewById(R.id.scan_light);
        light.performClick();
        // Each click toggles the torch through the camera parameters and mirrors it in the
        // button's selected state.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        assertTrue(light.isSelected());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertFalse(light.isSelected());
    }

    @Test
    public void brightnessRule() {
        start(true);
        View hint = fragment.getView().findViewById(R.id.scan_light_hint);
        // A small 60x40 frame, passed straight to monitorTheLightChange without the camera.
        byte[] dark = new byte[60 * 40 * 3 / 2];
        Arrays.fill(dark, (byte) 255);
        // The chroma bytes are 255 and the luminance one below DARK_LUMINANCE, so this frame is
        // dark only if chroma is ignored.
        Arrays.fill(dark, 0, 60 * 40, (byte) (ScanFragment.DARK_LUMINANCE - 1));
        byte[] bright = new byte[60 * 40 * 3 / 2];
        // Exactly DARK_LUMINANCE everywhere counts as bright, so a frame is dark only below that
        // value.
        Arrays.fill(bright, (byte) ScanFragment.DARK_LUMINANCE);
        // only the luminance plane counts; a bright frame breaks the run
        for (int i = 1; i < ScanFragment.DARK_FRAMES; i++) {
            // One frame short of the run, so the hint isn't shown yet.
            fragment.monitorTheLightChange(dark);
        }
        fragment.monitorTheLightChange(bright);
        // The bright frame reset the count, so this dark frame starts a new run of one.
        fragment.monitorTheLightChange(dark);
        assertEquals(View.GONE, hint.getVisibility());
        for (int i = 1; i < ScanFragment.DARK_FRAMES; i++) {
            // Together with the frame above, this makes DARK_FRAMES dark frames in a row, which
            // shows the hint.
            fragment.monitorTheLightChange(dark);
        }
        assertEquals(View.VISIBLE, hint.getVisibility());
        // with the torch on the hint goes
        fragment.getView().findViewById(R.id.scan_light).performClick();
        // A dark frame with the torch on hides the hint instead of counting toward it.
        fragment.monitorTheLightChange(dark);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void galleryHintOnceThenPickerAndPickedImageOpensAlbum() {
        start(true);
        View gallery = fragment.getView().findViewById(R.id.scan_gallery);
        // The first gallery tap shows a hint dialog before the picker opens.
        gallery.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // OK closes the hint, starts a pick for a result and stores
        // preferences_first_open_scan_img as false.
        hint.findViewById(R.id.ok_btn).performClick();
        assertFalse(hint.isShowing());
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("preferences_first_open_scan_img", true));

        gallery.performClick();
        ShadowLooper.idleMainLooper();
        // The second tap goes straight to the picker; the latest dialog is still the first hint,
        // so no new one was shown.
        assertEquals(hint, ShadowDialog.getLatestDialog());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals("image/*", pick.intent.getType());

        // Returning a file URI with RESULT_OK makes the fragment open ScanAlbumActivity with that
        // URI's path as file_path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/code.png")));
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("/sdcard/code.png", album.getStringExtra("file_path"));
    }
}
