/*
 * Presents the text form prefilled with the current clipboard contents and hides the clipboard
 * section. The clipboard is read once, at the input's first layout pass. If the clipboard is
 * empty, the input stays blank.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.zxing.client.android.clipboard.ClipboardInterface;

import tool.qr.scanner.barcode.scanner.R;

public class ClipboardFragment extends TextGenerator {
    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_clipboard;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_clipboard;
    }

    @Override
    protected boolean shouldShowClipboard() {
        return false;
    }

    @Override
    protected void initView(View root) {
        clipboardLayout = root.findViewById(R.id.clipboard_layout);
        clipboardLayout.setVisibility(View.GONE);
        input = root.findViewById(R.id.editText);
        input.setHint(R.string.share_clipboard_hint);
        input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so that later layout passes, such as those from keyboard
                // resizing, do not overwrite what the user has typed.
                input.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                CharSequence clipboardText = ClipboardInterface.getText(mActivity);
                if (TextUtils.isEmpty(clipboardText)) {
                    return;
                }
                input.setEditText(clipboardText.toString());
            }
        });
        input.setOnTextChangeListener(this);
    }
}
