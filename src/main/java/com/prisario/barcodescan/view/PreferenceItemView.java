/*
 * Settings row that inflates its layout into itself, then reads the title, summary and checkable
 * flag from XML attributes. The row's selection drives the switch: setSelected checks or unchecks
 * it, so callers keep the state only through the row.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import tool.qr.scanner.barcode.scanner.R;

/**
 * A settings row: title, optional summary, and (android:checkable) a switch that mirrors the
 * row's selected state.
 */
public class PreferenceItemView extends LinearLayout {
    private final TextView summary;
    private final CompoundButton switchView;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_preference_item, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceItemView);
        ((TextView) findViewById(R.id.preference_item_title)).setText(a.getText(R.styleable.PreferenceItemView_android_title));
        summary = findViewById(R.id.preference_item_summary);
        // A missing summary attribute gives null, and null hides the summary view.
        setSummary(a.getText(R.styleable.PreferenceItemView_android_summary));
        switchView = findViewById(R.id.preference_item_switch);
        // Every row's switch has the same id, so a restored state would overwrite setSelected.
        switchView.setSaveEnabled(false);
        switchView.setVisibility(a.getBoolean(R.styleable.PreferenceItemView_android_checkable, false) ? VISIBLE : GONE);
        // The TypedArray must be recycled after the last read.
        a.recycle();
    }

    public void setSummary(CharSequence text) {
        summary.setText(text);
        summary.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // switchView is null until the constructor assigns it, so a call before that only sets the
        // row's own selected state.
        if (switchView != null) {
            switchView.setChecked(selected);
        }
    }
}
