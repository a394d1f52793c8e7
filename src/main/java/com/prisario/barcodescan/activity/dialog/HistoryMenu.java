/*
 * Popup menu with four actions, shown as a drop-down under an anchor view. The popup is inflated
 * and built on the first show and reused after that. dismiss drops it, so the next show builds it
 * again. Every item click is passed, as the clicked View, to one OnMenuClickListener.
 */
package com.prisario.barcodescan.activity.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.prisario.barcodescan.view.CustomPopupWindow;
import com.lb.library.DensityUtil;

import tool.qr.scanner.barcode.scanner.R;

public class HistoryMenu implements OnClickListener {
    private Context context;
    private CustomPopupWindow popupWindow;
    private View anchor;

    public HistoryMenu(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.item_meun_share).setOnClickListener(this);
        view.findViewById(R.id.item_meun_clear).setOnClickListener(this);
        view.findViewById(R.id.item_meun_remarks).setOnClickListener(this);
        view.findViewById(R.id.item_meun_open).setOnClickListener(this);
    }

    /**
     * Built lazily as a focusable, outside-touchable popup sized to its content.
     */
    private void showMenu(int rawX) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.history_meun, null);
            bindClickListeners(view);
            CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(context);
            builder.setView(view);
            builder.setFocusable(true);
            builder.setOutsideTouchable(true);
            builder.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow = builder.create();
        }
        // Shifted 60 dp to the left of the anchor. The caller's value is used as the vertical
        // offset.
        popupWindow.showAsDropDown(anchor, -DensityUtil.dp2px(context, 60.0f), rawX);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the reference means the next show builds a fresh popup and binds its
            // listeners again.
            popupWindow = null;
        }
    }

    public void show(int rawX) {
        showMenu(rawX);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
        if (menuListener != null) {
            menuListener.onMenuClick(view);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(View view);
    }

    private OnMenuClickListener menuListener;

    public void setOnMenuClickListener(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }
}
