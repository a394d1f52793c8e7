/*
 * Plain-text form on fragment_text. initView reads the clipboard once and wires the field and the
 * clipboard row. Every text change runs the base afterTextChanged and then updateClipboardLayout,
 * and a tap on the row copies the clipboard text into the field. buildText returns the text as
 * typed, or null after a toast.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.MyEditText;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for plain text. While the field is empty, a row offers the clipboard text; a tap on it
 * fills the field.
 */
public class TextGenerator extends BaseGeneratorFragment {
    protected MyEditText input;
    protected FrameLayout clipboardLayout;
    private CharSequence clipboardText;

    /**
     * Subclasses can return false to keep the clipboard row hidden.
     */
    protected boolean shouldShowClipboard() {
        return true;
    }

    private void updateClipboardLayout() {
        // Shown only when allowed, when the clipboard holds text and when the field is empty;
        // typing one character hides it and clearing the field shows it again.
        clipboardLayout.setVisibility(shouldShowClipboard() && !TextUtils.isEmpty(clipboardText)
                && input.getText().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getInputText() {
        return input.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_text;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_text;
    }

    @Override
    protected String buildText() {
        String text = input.getText();
        // Whitespace-only text passes, since this checks emptiness rather than blankness.
        if (GeneratorUtils.isEmpty(text)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        return text;
    }

    @Override
    protected void initView(View root) {
        // The clipboard is read once, when the form opens.
        clipboardText = ClipboardInterface.getText(mActivity);
        clipboardLayout = root.findViewById(R.id.clipboard_layout);
        clipboardLayout.setOnClickListener(this);
        ((TextView) root.findViewById(R.id.clipboard)).setText(clipboardText);
        input = root.findViewById(R.id.editText);
        input.setHint(R.string.share_text_hint);
        input.setOnTextChangeListener(this);
        // Sets the row's first state before any typing.
        updateClipboardLayout();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Base handling runs first, then the row is refreshed.
        super.afterTextChanged(s);
        updateClipboardLayout();
    }

    @Override
    public void onClick(View v) {
        if (v == clipboardLayout) {
            // The row is visible only when clipboardText is non-empty, so it holds text here.
            input.setEditText(clipboardText.toString());
        } else {
            super.onClick(v);
        }
    }
}
