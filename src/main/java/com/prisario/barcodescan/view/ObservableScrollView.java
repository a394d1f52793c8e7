/*
 * ScrollView that forwards each change of scroll position to a single listener, after the
 * framework's own handling.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes to a listener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollChangeListener listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewChangeListener(ScrollChangeListener listener) {
        // One listener at a time: a new one replaces the old, and null stops the reports.
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView handling runs first. The listener then receives both the new x and y and
        // the old ones.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollChangeListener {
        void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
    }
}
