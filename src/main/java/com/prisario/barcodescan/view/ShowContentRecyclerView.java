/*
 * RecyclerView whose height depends on showData: 0 caps it, and any other value lets it grow to
 * hold all its rows. canRoll gates vertical scrolling. The overflow checks compare the laid-out
 * children with the adapter count and with the padded bounds.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The content list of a result. Collapsed (show data 0) it is at most COLLAPSED_HEIGHT_DP high and
 * shows the first rows; full (1) it takes the height of all its rows.
 */
public class ShowContentRecyclerView extends RecyclerView {
    private static final int COLLAPSED_HEIGHT_DP = 160;

    private boolean canRoll = true;
    private int showData;

    public ShowContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanRoll(boolean canRoll) {
        this.canRoll = canRoll;
    }

    public void setShowData(int showData) {
        this.showData = showData;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (showData == 0) {
            // The cap in pixels: 160 dp at density 2.0 is 320 px, lowered to the parent's limit
            // when the parent gives one.
            int max = (int) (COLLAPSED_HEIGHT_DP * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
                max = Math.min(max, MeasureSpec.getSize(heightSpec));
            }
            // AT_MOST lets a short list wrap smaller than the cap.
            heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        } else if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            // Inside a ScrollView: lay out every row, not just a screenful.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With canRoll false this returns false in both directions.
        return canRoll && super.canScrollVertically(direction);
    }

    /**
     * Collapsed with rows cut off below.
     */
    public boolean hasMoreContent() {
        return showData == 0 && hasHiddenContent();
    }

    /**
     * Rows lie above or below the visible area.
     */
    public boolean isContentOverflow() {
        if (getChildCount() == 0) {
            // Before layout there are no children, so nothing counts as overflowing.
            return false;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) > 0 || first.getTop() < getPaddingTop() || hasHiddenContent();
    }

    /**
     * Rows, or part of the last one, lie below the visible area.
     */
    public boolean hasHiddenContent() {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (getChildCount() == 0) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        // Content is hidden when the last laid-out row is not the adapter's last item, or when its
        // bottom reaches past the bottom padding.
        return getChildAdapterPosition(last) < count - 1 || last.getBottom() > getHeight() - getPaddingBottom();
    }
}
