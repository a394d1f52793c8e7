/*
 * Decodes a barcode from an image file on a new background thread and reports the outcome to the
 * capture handler. The file is first measured, then decoded downsampled and copied into an RGB
 * luminance source. That source is binarized and passed to a MultiFormatReader set for UTF-8 text.
 * A success message carries the Result plus a JPEG thumbnail bundle, and any failure sends an
 * error message. Nothing is sent when no handler is set.
 */
package com.google.zxing.client.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.MultiFormatReader;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.MainActivity;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Map;

import tool.qr.scanner.barcode.scanner.R;

public class ImageResult {
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";
    private Activity activity;
    private MultiFormatReader multiFormatReader;
    /**
     * Written by the decode thread on each call, so overlapping calls share and overwrite it.
     */
    private Bitmap scanBitmap;
    private Handler handler;

    public ImageResult(MainActivity mainActivity, CaptureActivityHandler captureActivityHandler) {
        this.multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        this.multiFormatReader.setHints(hints);
        this.handler = captureActivityHandler;
        this.activity = mainActivity;
    }

    private static void bundleImage(Bitmap bitmap, Bundle bundle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        bundle.putByteArray(BARCODE_BITMAP, baos.toByteArray());
        // The scale factor is 50 divided by the bitmap width, for example 0.25 for a
        // 200-pixel-wide image.
        bundle.putFloat(BARCODE_SCALED_FACTOR, 50.0f / ((float) bitmap.getWidth()));
    }

    public void ImageDecode(String picturePath) {
        new Thread(new Runnable() {
            public void run() {
                Result rawResult = null;
                BinaryBitmap binaryBitmap = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this pass only fills opts.outHeight and yields no
                // bitmap; the real decode follows.
                ImageResult.this.scanBitmap = BitmapFactory.decodeFile(picturePath, opts);
                opts.inJustDecodeBounds = false;
                // The sample size is the height divided by 200, truncated and floored at 1: a
                // 1000-pixel-tall image asks for 5, and one under 200 pixels asks for 1.
                int be = (int) (opts.outHeight / 200.0f);
                if (be <= 0) {
                    be = 1;
                }
                opts.inSampleSize = be;
                ImageResult.this.scanBitmap = BitmapFactory.decodeFile(picturePath, opts);
                RGBLuminanceSource source = null;
                if (ImageResult.this.scanBitmap != null) {
                    // The pixel array holds width times height ARGB ints in row order, the layout
                    // RGBLuminanceSource takes.
                    int[] pixels = new int[(ImageResult.this.scanBitmap.getWidth() * ImageResult.this.scanBitmap.getHeight())];
                    ImageResult.this.scanBitmap.getPixels(pixels, 0, ImageResult.this.scanBitmap.getWidth(), 0, 0, ImageResult.this.scanBitmap.getWidth(), ImageResult.this.scanBitmap.getHeight());
                    source = new RGBLuminanceSource(ImageResult.this.scanBitmap.getWidth(), ImageResult.this.scanBitmap.getHeight(), pixels);
                }
                if (source != null) {
                    binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    try {
                        rawResult = ImageResult.this.multiFormatReader.decodeWithState(binaryBitmap);
                    } catch (ReaderException e) {
                        // nothing found: rawResult stays null and the error message is sent
                    } finally {
                        // The reader is reset whether or not decoding succeeded, so its state does
                        // not carry into the next image.
                        ImageResult.this.multiFormatReader.reset();
                    }
                }
                Message m = null;
                if (rawResult != null) {
                    if (ImageResult.this.handler != null) {
                        m = Message.obtain(ImageResult.this.handler, R.id.decode_succeeded, rawResult);
                        Bundle bundle = new Bundle();
                        // The thumbnail is built from the downsampled bitmap, so its scale factor
                        // refers to that decoded width, not the original file.
                        ImageResult.bundleImage(ImageResult.this.scanBitmap, bundle);
                        m.setData(bundle);
                    } else {
                        return;
                    }
                } else if (ImageResult.this.handler != null) {
                    // Reached both when the file failed to decode and when no barcode was found.
                    m = Message.obtain(ImageResult.this.handler, R.id.return_scan_error);
                } else {
                    return;
                }
                m.sendToTarget();
            }
        }).start();
    }
}
