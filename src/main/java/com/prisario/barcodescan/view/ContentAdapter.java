/*
 * RecyclerView adapter that builds one plain TextView per row in code and styles it on bind from
 * the row's bean. The bean's own size, colour, underline, bold and centring settings win over the
 * defaults. setLinkMode switches every row between selectable text and a tappable link in the
 * theme colour, then rebinds all rows.
 */
package com.prisario.barcodescan.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.android.result.entity.ShowContentTextBean;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Binds the text rows of a result with their styling. In link mode the rows are underlined links
 * that open their URL.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.TextHolder> {
    private static final int DEFAULT_TEXT_SIZE = 16;

    private final Context context;
    private final List<ShowContentBean> contents;
    private boolean linkMode;

    public ContentAdapter(Context context, List<ShowContentBean> contents) {
        this.context = context;
        this.contents = contents;
    }

    public void setLinkMode(boolean linkMode) {
        this.linkMode = linkMode;
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4 dp of top and bottom padding converted to pixels; at density 2.0 this is 8 px.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        // Fixed when the holder is made; rebinding after setLinkMode does not change it.
        textView.setTextIsSelectable(!linkMode);
        return new TextHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        // Every entry must be a ShowContentTextBean, or this cast throws ClassCastException.
        final ShowContentTextBean bean = (ShowContentTextBean) contents.get(position);
        TextView textView = holder.textView;
        textView.setText(bean.getText());
        // Size in sp: the bean's own size when it asks for a change, otherwise 16.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.isChangeTextSize() ? bean.getTextSize() : DEFAULT_TEXT_SIZE);
        int color = ContextCompat.getColor(context, linkMode ? R.color.theme_color : R.color.result_content_text);
        textView.setTextColor(bean.isChangeTextColor() ? bean.getTextColor() : color);
        // The underline is cleared first because a recycled view may still carry it from an
        // earlier row. It is then set again for link mode or for an underlined bean.
        int flags = textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
        textView.setPaintFlags(linkMode || bean.isUnderline() ? flags | Paint.UNDERLINE_TEXT_FLAG : flags);
        textView.setTypeface(null, bean.isBold() ? Typeface.BOLD : Typeface.NORMAL);
        textView.setGravity(bean.isGravityCenter() ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        if (linkMode) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row text is parsed as the URI to view. When no app can handle it,
                        // the exception is only logged.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getText())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Clears any listener that a recycled view kept from link mode.
            textView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
