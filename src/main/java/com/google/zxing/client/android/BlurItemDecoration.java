/*
 * Fades items out along the left edge of a RecyclerView. onDraw opens an offscreen layer before
 * the children draw, and onDrawOver masks it with a cached horizontal gradient after they draw and
 * then restores it, so both hooks must run in that order every frame.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

public class BlurItemDecoration extends RecyclerView.ItemDecoration {
    private int mRecyclerWidth = 0;

    private LinearGradient mLinearGradient;
    private int mBlurWidth;
    private Paint mPaint;
    /**
     * Save count from onDraw's saveLayer, consumed by restoreToCount in onDrawOver.
     */
    private int mLayerId;

    private int space;

    public BlurItemDecoration(Context context, int space) {
        mBlurWidth = DensityUtil.dp2px(context, 30.0F);
        mPaint = new Paint();
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Top stays zero, so items get space only on the left, on the right and below.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        mLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mLinearGradient == null || mRecyclerWidth != parent.getWidth()) {
            // Alpha ramps from fully transparent at x=0 to opaque at mBlurWidth (30dp), and CLAMP
            // keeps everything to the right opaque.
            mLinearGradient = new LinearGradient(0, 0, mBlurWidth, 0, new int[]{0, 0xFF000000}, null, Shader.TileMode.CLAMP);
            mRecyclerWidth = parent.getWidth();
        }
        // DST_IN scales the layer's alpha by the gradient's, so an item pixel 15dp from the left
        // keeps about half its opacity.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint.setShader(mLinearGradient);

        c.drawRect(0, 0, parent.getRight(), parent.getBottom(), mPaint);
        // The mode is cleared so the shared paint carries none, and restoring then composites the
        // masked layer onto the canvas.
        mPaint.setXfermode((null));
        c.restoreToCount(mLayerId);
    }
}
