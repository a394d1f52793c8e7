/*
 * Vertical layout holding a multi-line AppCompatEditText with a right-aligned count TextView below
 * it. The layout registers itself as a TextWatcher on the field. Every edit, whether typed or set
 * with setEditText, therefore goes through onTextChanged and refreshes the count.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A multi-line input with the character count under it. The count is blank while the text is
 * empty.
 */
public class MyEditText extends LinearLayout implements TextWatcher {
    private final EditText editText;
    private final TextView countView;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new AppCompatEditText(context);
        // At least three lines tall, with the text starting at the top left rather than centred
        // vertically.
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.addTextChangedListener(this);
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setEditText(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void setOnTextChangeListener(TextWatcher watcher) {
        // Adds a watcher next to the layout's own. Each call adds one more; none is replaced or
        // removed.
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the length of the whole new text, so "abc" shows 3. An empty field shows nothing
        // rather than 0.
        countView.setText(s.length() == 0 ? "" : String.valueOf(s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
