/*
 * Runs the scan loop on the main thread. The constructor starts the preview and asks for one
 * frame. Each frame goes to the activity's light check and then to a pool thread, which decodes it
 * and posts decode_succeeded or decode_failed back here. A failure asks for the next frame, while
 * a success asks for none. quitSynchronously sets DONE, and from then on handleMessage drops
 * everything, including results the pool posts later.
 */
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.common.HybridBinarizer;
import com.lb.library.ToastUtil;
import com.lb.library.thread.ThreadPool;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import tool.qr.scanner.barcode.scanner.R;

/**
 * The scan tab's message loop: asks the camera for one frame at a time, passes it to the light
 * check and decodes it on a pool thread. A decoded frame ends the loop until the tab restarts it.
 */
public final class CaptureActivityHandler extends Handler {
    private final ScanFragment fragment;
    private final CameraManager cameraManager;
    /**
     * One reader serves every decode. Within this class a new frame is requested only after the
     * previous result message has arrived, so decodes never overlap.
     */
    private final MultiFormatReader multiFormatReader;
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(ScanFragment fragment, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.cameraManager = cameraManager;
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);
        state = State.PREVIEW;
        // The preview must be running before the frame request, because requestPreviewFrame does
        // nothing while the camera is not previewing.
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this, R.id.decode);
        fragment.getViewfinderView().drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        // Catches results the pool thread posts after quitSynchronously has already cleared the
        // queue.
        if (state == State.DONE) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                byte[] data = (byte[]) message.obj;
                ((MainActivity) fragment.getActivity()).lightDetect(data);
                decode(data, message.arg1, message.arg2);
                break;
            case R.id.decode_succeeded:
                // SUCCESS requests no further frame, so frames stop arriving from this point.
                state = State.SUCCESS;
                fragment.handleDecode((Result) message.obj);
                break;
            case R.id.decode_failed:
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(this, R.id.decode);
                break;
            case R.id.return_scan_error:
                ToastUtil.showToast(fragment.getActivity(), R.string.scan_fail_msg);
                break;
        }
    }

    private void decode(final byte[] data, final int width, final int height) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                byte[] frame = data;
                int frameWidth = width;
                int frameHeight = height;
                // The preview is landscape; on a portrait screen the frame is turned upright first.
                if (cameraManager.isPortrait() && width > height) {
                    // Only the luminance plane, width*height bytes, is copied, and it is turned 90
                    // degrees clockwise: pixel (x, y) goes to row x, column height-1-y. With width
                    // 4 and height 2, (0,0) lands at index 1 and (3,1) at 3*2+2-1-1 = 6.
                    frame = new byte[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            frame[x * height + height - y - 1] = data[x + y * width];
                        }
                    }
                    frameWidth = height;
                    frameHeight = width;
                }
                Result rawResult = null;
                // Returns null until the framing rectangle is known, and the frame then counts as
                // failed. The crop uses the rotated size, so it matches getFramingRectInPreview.
                PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(frame, frameWidth, frameHeight);
                if (source != null) {
                    try {
                        rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    } catch (ReaderException re) {
                        // no code in this frame
                    } finally {
                        // Runs whether the frame decoded or threw, so the shared reader starts the
                        // next frame without state kept from this one.
                        multiFormatReader.reset();
                    }
                }
                Message.obtain(CaptureActivityHandler.this, rawResult != null ? R.id.decode_succeeded : R.id.decode_failed,
                        rawResult).sendToTarget();
            }
        });
    }

    public void quitSynchronously() {
        state = State.DONE;
        // Also clears the pending one-shot callback, so no new decode message is queued after this
        // point.
        cameraManager.stopPreview();
        removeMessages(R.id.decode);
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
