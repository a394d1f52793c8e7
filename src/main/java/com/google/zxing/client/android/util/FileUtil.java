/*
 * Static helpers for storage paths, content URIs and bitmaps. Saved images go to a
 * BarCodeTab/image folder under external storage, named by timestamp. The scaling helpers build a
 * new bitmap through a Matrix rather than editing the input.
 */
package com.google.zxing.client.android.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.text.SimpleDateFormat;

public class FileUtil {
    public static final String PATH = "/BarCodeTab/image";

    /**
     * Returns null when the file cannot be decoded, since zoomImage passes a null bitmap straight
     * through; otherwise the result is stretched to exactly w by h.
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        Log.i("FileUtil", "路径:" + path);
        return zoomImage(BitmapFactory.decodeFile(path), (double) w, (double) h);
    }

    public static void createFolder() {
        File file = new File(getSDPath() + PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Looks up the "_data" column for the URI. If the query or the read throws, the cursor is
     * still closed and the URI's own path is returned instead.
     */
    public static String getFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = new String[]{"_data"};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(proj[0]));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public static String getPath() {
        // Names resolve to the second, so two saves in the same second target the same file.
        return Environment.getExternalStorageDirectory() + PATH + "/IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
    }

    public static String getSDPath() {
        // Returns null when external storage is not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString() : null;
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    public static boolean isExist(String path) {
        if (path == null) {
            return false;
        }
        // Checking existence also creates the image folder as a side effect.
        createFolder();
        if (new File(path).exists()) {
            return true;
        }
        return false;
    }

    public static Bitmap reduce(Bitmap bitmap, int maxWidth, int maxHeight, boolean zoomAsMax) {
        // Only an image smaller than both limits comes back unchanged. Reaching either limit
        // scales it, and without zoomAsMax the other axis may even be enlarged.
        if (bitmap.getWidth() < maxWidth && bitmap.getHeight() < maxHeight) {
            return bitmap;
        }
        // Factors keep four decimals with rounding mode 1, which truncates toward zero: 100 over
        // 300 gives 0.3333.
        float scaleWidth = new BigDecimal(maxWidth).divide(new BigDecimal(bitmap.getWidth()), 4, 1).floatValue();
        float scaleHeight = new BigDecimal(maxHeight).divide(new BigDecimal(bitmap.getHeight()), 4, 1).floatValue();
        if (zoomAsMax) {
            // With zoomAsMax the smaller factor is used on both axes to keep the aspect ratio:
            // 400x200 into 100x100 gives 0.25 and a 100x50 result.
            float min = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            scaleHeight = min;
            scaleWidth = min;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveMyBitmap(Bitmap bmp) {
        File f = new File(getPath());
        File dirs = f.getParentFile();
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        FileOutputStream fOut = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fOut);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The axes scale independently, so the aspect ratio changes unless the target keeps it.
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }
}
