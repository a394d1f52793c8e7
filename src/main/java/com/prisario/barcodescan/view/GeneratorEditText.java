/*
 * Vertical LinearLayout built in code, with a label TextView above a full-width single-line
 * AppCompatEditText. getText, setHint and setEditText pass through to these two views.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A single-line input of the generator forms, with its hint also shown as a label above it.
 */
public class GeneratorEditText extends LinearLayout {
    private final TextView label;
    private final EditText editText;

    public GeneratorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        editText = new AppCompatEditText(context);
        editText.setSingleLine(true);
        addView(label);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // Returns a String copy of the current text; an empty field gives an empty string.
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        // The same text feeds both the label and the field's hint, so it stays visible as the
        // label once the user types.
        label.setText(hint);
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Replaces the text and puts the cursor at its end.
     */
    public void setEditText(String text) {
        editText.setText(text);
        // Selection at length() puts the cursor after the last character, for example position 5
        // for "hello".
        editText.setSelection(editText.length());
    }
}
