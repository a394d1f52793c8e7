/*
 * Dialog that shows a title and a list of ShowContentBean entries in a ShowContentRecyclerView.
 * After the first layout, if the list overflows, it calls setShowData(1) and shows a gradient when
 * hasHiddenContent reports more. A scroll listener then hides the gradient once the list can
 * scroll no further down. An OK button closes the dialog.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.prisario.barcodescan.view.ContentAdapter;
import com.prisario.barcodescan.view.ShowContentRecyclerView;
import com.lb.library.ScreenUtil;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public class DetailDialog extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * String resource id for the title, passed straight to setText.
     */
    int typeRes;
    List<ShowContentBean> contents;

    public DetailDialog(Context context, int typeRes, List<ShowContentBean> contents) {
        super(context, R.style.Dialog);
        this.context = context;
        this.typeRes = typeRes;
        this.contents = contents;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_ok) {
            // The guard keeps dismiss from running on a dialog that is not showing.
            if (this.isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detail);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 90% of screen width, e.g. 972 px on a 1080 px screen, with wrap-content height.
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((TextView) findViewById(R.id.detail_type)).setText(typeRes);
        final ShowContentRecyclerView recyclerView = findViewById(R.id.detail_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ContentAdapter(context, contents));
        final View gradient = findViewById(R.id.gradient);
        // Runs once: it unregisters itself first, so later layout passes do not repeat the
        // overflow check.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (recyclerView.isContentOverflow()) {
                    recyclerView.setShowData(1);
                    if (recyclerView.hasHiddenContent()) {
                        gradient.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Hides the gradient when the list can no longer scroll down (direction 1) and shows it
        // otherwise. Once no content is hidden, the listener removes itself and leaves the
        // gradient as it is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (!recyclerView.hasHiddenContent()) {
                    recyclerView.removeOnScrollListener(this);
                    return;
                }
                gradient.setVisibility(!recyclerView.canScrollVertically(1) ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.detail_ok).setOnClickListener(this);
    }
}
