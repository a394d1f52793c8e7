/*
 * Opens a CameraManager on a fake surface on a fixed 320x480 mdpi screen and checks the framing
 * rectangle in screen and preview coordinates. It then checks that buildLuminanceSource crops
 * exactly that rectangle out of an upright frame.
 */
package com.google.zxing.client.android.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void framingRectIsCentredAndCropsTheUprightFrame() throws Exception {
        CameraManager manager = new CameraManager(RuntimeEnvironment.getApplication());
        // The fake holder lets openDriver run without a real display surface.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        manager.openDriver(holder);
        // 320x480 screen: a 200 px square in the middle; the 640x480 preview is turned upright (480x640)
        assertEquals(new Rect(60, 140, 260, 340), manager.getFramingRect());
        Rect inPreview = manager.getFramingRectInPreview();
        // The screen rectangle scaled to the 480x640 upright preview and truncated: 60*480/320 =
        // 90, 260*480/320 = 390, 140*640/480 = 186.67 to 186, and 340*640/480 = 453.33 to 453.
        assertEquals(new Rect(90, 186, 390, 453), inPreview);

        byte[] data = new byte[480 * 640];
        for (int i = 0; i < data.length; i++) {
            // The pattern repeats every 251 bytes, which isn't a divisor of the 480-byte row, so a
            // crop that is off by a row or a column yields different bytes.
            data[i] = (byte) (i % 251);
        }
        PlanarYUVLuminanceSource source = manager.buildLuminanceSource(data, 480, 640);
        assertEquals(inPreview.width(), source.getWidth());
        assertEquals(inPreview.height(), source.getHeight());
        byte[] row = new byte[inPreview.width()];
        // Row 5 of the crop starts at preview row top+5, column left, in row-major data 480 bytes
        // wide.
        System.arraycopy(data, (inPreview.top + 5) * 480 + inPreview.left, row, 0, row.length);
        assertArrayEquals(row, source.getRow(5, null));
        manager.closeDriver();
    }
}
