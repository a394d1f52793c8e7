/*
 * Screen for entering free text to encode, built on InputActivity's hooks: it supplies the layout,
 * icon, title and the text to submit. initView reads the clipboard once. A text watcher then keeps
 * a character counter, a clear button and a paste-from-clipboard panel in step with the field.
 * Clicks on the clear button and the clipboard panel are handled here, and every other click goes
 * to the base class.
 */
package com.prisario.barcodescan.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.prisario.barcodescan.activity.base.InputActivity;
import com.lb.library.ToastUtil;

import tool.qr.scanner.barcode.scanner.R;

public class TextInputActivity extends InputActivity {

    public EditText inputEdit;
    private AppCompatImageView clearButton;
    private TextView sizeText;
    private View clipboardLayout;
    /**
     * Read once in initView and not refreshed while the screen stays open, so the panel offers
     * what the clipboard held at that moment.
     */
    public CharSequence clipboardText;

    /**
     * Shows the panel only when three conditions hold: clipboard use is enabled, the captured text
     * is non-empty and the field is empty. Typing a single character hides it.
     */
    private void updateClipboardLayout() {
        clipboardLayout.setVisibility(isClipboardEnabled() && !TextUtils.isEmpty(clipboardText) && inputEdit.getText().length() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getInputText() {
        // An empty field yields null, not an empty string, after a toast, so callers get null as
        // "nothing to submit".
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, R.string.text_input_empty);
            content = null;
        }
        return content;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_text;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_text;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_input_text, null);
    }

    /**
     * A subclass can return false to keep the clipboard panel hidden in every case.
     */
    protected boolean isClipboardEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        clipboardText = ClipboardInterface.getText(this);
        inputEdit = findViewById(R.id.content_input);
        inputEdit.setHint(getString(R.string.share_text_hint));
        // The watcher touches sizeText and clearButton, which are looked up below, so no text may
        // be set on the field before those lookups run.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is blank for an empty field and otherwise shows the character count,
                // e.g. "hello" shows 5.
                sizeText.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the row
                // does not shift.
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                updateClipboardLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        sizeText = findViewById(R.id.size);
        clipboardLayout = findViewById(R.id.clipboard_layout);
        clipboardLayout.setOnClickListener(this);
        updateClipboardLayout();
        ((TextView) findViewById(R.id.clipboard)).setText(clipboardText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear) {
            inputEdit.setText("");
        } else if (id == R.id.clipboard_layout) {
            // setText fires the watcher, which hides the panel and updates the counter. The cursor
            // then moves to the end, e.g. position 12 for 12 characters.
            inputEdit.setText(clipboardText);
            inputEdit.setSelection(clipboardText.length());
        } else {
            super.onClick(v);
        }
    }

}
