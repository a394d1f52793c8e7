/*
 * Image view that turns raw touch events into start, move and end callbacks on a ScaleListener,
 * with screen-relative coordinates.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleView extends AppCompatImageView {
    private ScaleListener mListener;

    private float mDownX;
    private float mDownY;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        mListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener every event is still consumed, so none is passed on to the parent.
        if (mListener == null) {
            return true;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // Raw coordinates are relative to the screen, so they do not depend on where this
                // view sits.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mListener.markerTouchStart();
                break;
            case MotionEvent.ACTION_UP:
                mListener.markerTouchEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any nonzero offset from the down point fires, and the down point is not updated,
                // so down at (100,200) then move to (101,200) calls markerTouchMove(101,200).
                // Actions other than down, up and move reach no callback.
                if (Math.abs(event.getRawX() - mDownX) > 0 || Math.abs(event.getRawY() - mDownY) > 0) {
                    mListener.markerTouchMove(event.getRawX(), event.getRawY());
                }
                break;
        }
        return true;
    }

    public void setListener(ScaleListener listener) {
        this.mListener = listener;
    }

    public interface ScaleListener {
        void markerTouchStart();
        void markerTouchMove(float x, float y);
        void markerTouchEnd();
    }

}
