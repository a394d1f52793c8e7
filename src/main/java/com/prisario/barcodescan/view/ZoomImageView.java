/*
 * ImageView fixed to FIT_CENTER: the whole image is scaled to fit, keeps its aspect ratio and is
 * centred in the view.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picked image whole, fitted into the view.
 */
public class ZoomImageView extends AppCompatImageView {

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
