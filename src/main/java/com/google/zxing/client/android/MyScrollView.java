/*
 * Caps its own height with an AT_MOST measure spec and, on each touch event, asks its ancestors
 * whether they may intercept the touch. The cap is the DensityUtil.dp2px(getContext(), 200f)
 * value. dispatchTouchEvent compares the first child's height with that same value. Content taller
 * than the cap therefore asks ancestors not to intercept during the gesture, and shorter content
 * leaves them free to.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lb.library.DensityUtil;

public class MyScrollView extends ScrollView {
    private Context mContext;

    public MyScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts true, so with no child the ancestors are still asked not to intercept.
        boolean flag = true;
        if (getChildAt(0) != null) {
            View child = getChildAt(0);
            // Only a child taller than the DensityUtil.dp2px(getContext(), 200f) value keeps flag true.
            if (child.getHeight() > DensityUtil.dp2px(getContext(), 200f)) {
                flag = true;
            } else {
                flag = false;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN sends the request to the grandparent and ACTION_MOVE to the direct
                // parent. Both calls need those ancestors to exist when the event arrives.
                getParent().getParent().requestDisallowInterceptTouchEvent(flag);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(flag);
                break;
            case MotionEvent.ACTION_UP:
                // The value is inverted here. After a gesture on a tall child the grandparent may
                // intercept again, while a short child leaves it told not to.
                getParent().getParent().requestDisallowInterceptTouchEvent(!flag);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If mContext is not an Activity, the cast throws before the spec is replaced. The catch
        // logs it and the caller's height spec goes to super uncapped.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Replaces whatever height the parent offered with an AT_MOST spec of the cap.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(getContext(), 200f), MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
