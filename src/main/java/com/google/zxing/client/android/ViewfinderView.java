/*
 * Paints the scan overlay from CameraManager's framing rectangle and draws nothing until that
 * rectangle exists. Four rectangles shade everything outside the frame. Inside it, a 4 px
 * theme-coloured bar sweeps downward under a white outline. Each draw schedules a redraw of only
 * the frame area 40 ms later, which keeps the bar moving for as long as the view is drawn.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Drawn over the camera preview: the surround dimmed, the framing rectangle outlined and a line
 * moving down through it.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 40L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(getResources().getColor(R.color.theme_color));
        canvas.drawRect(frame.left, frame.top + lineOffset, frame.right, frame.top + lineOffset + 4, paint);
        // The bar moves 6 px per draw and wraps within the frame height minus its own 4 px. For a
        // 400 px frame the offsets run 0, 6, … 390, and then 396 % 396 = 0. Math.max keeps the
        // divisor at 1 or more for tiny frames.
        lineOffset = (lineOffset + 6) % Math.max(1, frame.height() - 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(frame, paint);
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
