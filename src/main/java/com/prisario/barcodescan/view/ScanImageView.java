/*
 * ImageView that paints a 4-pixel bar in the theme colour, moves it down 8 pixels on each draw and
 * asks for the next draw 40 ms later.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Lies over the picked image and draws a scan line moving down it while shown.
 */
public class ScanImageView extends AppCompatImageView {
    private final Paint paint = new Paint();
    private int lineOffset;

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // When the view is too short for the bar, this returns without posting another draw, which
        // stops the loop.
        if (height <= 4) {
            return;
        }
        canvas.drawRect(0, lineOffset, getWidth(), lineOffset + 4, paint);
        // Wraps at height minus 4. For a height of 100 the bar goes 0, 8, … 88, then 96 % 96 = 0.
        lineOffset = (lineOffset + 8) % (height - 4);
        postInvalidateDelayed(40L);
    }
}
