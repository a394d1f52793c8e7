/*
 * Owns the single Camera instance and the values derived from it. openDriver opens the camera and
 * records the preview and screen sizes. startPreview and stopPreview track whether frames are
 * flowing. requestPreviewFrame arms one callback that posts the next frame to a handler. The
 * screen framing rectangle and its preview-space copy are each computed once and cached, and
 * closeDriver clears both along with the camera.
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Drives android.hardware.Camera for the scan tab: preview, one-shot preview frames, the torch and
 * the framing rectangle in the middle of the screen. Frames are handed over in portrait, see
 * {@link #getFramingRectInPreview()}.
 */
public final class CameraManager {
    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /**
     * Fires once per arming. Clearing previewHandler after posting means a stray extra call posts
     * nothing until requestPreviewFrame arms it again.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && cameraResolution != null) {
                // arg1 and arg2 carry the raw landscape preview size, before any rotation.
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it; otherwise the camera keeps
            // its default mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // Read back after setParameters, so the recorded size is the one the camera actually
            // uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
            // Only the on-screen preview is turned. Frame bytes stay landscape, which is why
            // CaptureActivityHandler rotates them itself.
            camera.setDisplayOrientation(isPortrait() ? 90 : 0);
        }
        // Runs on every call, so a recreated surface is attached to a camera that is already open.
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Cleared with the camera, so the next open recomputes both rectangles from fresh
            // sizes.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The one-shot callback is dropped before stopping, so no frame from this preview is
            // posted afterwards.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to the handler as message what, with the frame bytes as obj
     * and the preview width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // A request made while not previewing is ignored, and a frame loop that depends on it
        // stops there.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public synchronized boolean isPortrait() {
        // False until openDriver has read the screen size.
        return screenResolution != null && screenResolution.x < screenResolution.y;
    }

    /**
     * A square of 5/8 of the screen's shorter side in the middle of the screen, in screen pixels.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && screenResolution != null) {
            // For a 1080×1920 screen: side = 1080*5/8 = 675, left = 405/2 = 202, top = 1245/2 =
            // 622, which gives the rect (202, 622, 877, 1297).
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in the coordinates of the frames given to buildLuminanceSource. On a
     * portrait screen those frames are the preview turned upright, so width and height swap.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            if (rect == null || cameraResolution == null) {
                return null;
            }
            // For a 1920×1080 preview on that portrait screen, width becomes 1080 and height 1920.
            // The rect therefore scales 1:1 and stays (202, 622, 877, 1297), with each edge
            // rounded down by integer division.
            int width = isPortrait() ? cameraResolution.y : cameraResolution.x;
            int height = isPortrait() ? cameraResolution.x : cameraResolution.y;
            framingRectInPreview = new Rect(rect.left * width / screenResolution.x, rect.top * height / screenResolution.y,
                    rect.right * width / screenResolution.x, rect.bottom * height / screenResolution.y);
        }
        return framingRectInPreview;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // The crop must fit inside width×height, or PlanarYUVLuminanceSource throws. Because the
        // rect assumes the orientation reported by isPortrait, callers pass frames already rotated
        // to match. false means no horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
