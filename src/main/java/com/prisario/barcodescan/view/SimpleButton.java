/*
 * TextView button that handles its own clicks. A press shows the copied text and the selected
 * state, and a delayed task puts it back after 1.5 s. Each change is reported to the listener.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import tool.qr.scanner.barcode.scanner.R;

/**
 * The copy button: a press sets state 1 ("copied") and tells the listener; a short while later
 * it goes back to state 0 and tells the listener again.
 */
public class SimpleButton extends AppCompatTextView implements View.OnClickListener {
    private static final long RESET_DELAY = 1500;

    private StateChangeListener listener;
    private int state;

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.result_copy);
        setOnClickListener(this);
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (state == 1) {
            // Presses during the copied state are ignored, so only one reset is pending at a time.
            return;
        }
        setState(1);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, RESET_DELAY);
    }

    private void setState(int state) {
        this.state = state;
        // Selected is true only in state 1.
        setSelected(state == 1);
        setText(state == 1 ? R.string.result_copied : R.string.result_copy);
        if (listener != null) {
            // Called for both changes: with 1 on the press and with 0 on the reset.
            listener.onStateChanged(state);
        }
    }

    public interface StateChangeListener {
        void onStateChanged(int state);
    }
}
