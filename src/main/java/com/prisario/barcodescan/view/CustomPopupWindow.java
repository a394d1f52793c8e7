/*
 * PopupWindow whose content view, size, focus flag and outside-touch flag are collected by a
 * Builder and passed to the private constructor in create().
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow built through a Builder.
 */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Builder builder) {
        super(builder.view, builder.width, builder.height, builder.focusable);
        setOutsideTouchable(builder.outsideTouchable);
        // The background is transparent whatever the builder holds.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        /**
         * Fields keep Java defaults until set: a null view, a size of 0 by 0 and both flags false.
         * create() passes these on when a setter is skipped.
         */
        private View view;
        private boolean focusable;
        private boolean outsideTouchable;
        private int width;
        private int height;

        public Builder(Context context) {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Sizes in pixels, or a ViewGroup.LayoutParams constant such as WRAP_CONTENT, as
         * PopupWindow accepts.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopupWindow create() {
            return new CustomPopupWindow(this);
        }
    }
}
