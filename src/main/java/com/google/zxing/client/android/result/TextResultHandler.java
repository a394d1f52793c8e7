/*
 * Handles plain text and any unmatched result type. Its buttons come in reverse order: share
 * first, search second.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class TextResultHandler extends ResultHandler {

    public TextResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_share, R.string.result_button_search},
                new int[]{R.drawable.ic_share, R.drawable.ic_search});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_text;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_text;
    }

    @Override
    public void handleButtonPress(int index) {
        // The raw display result is used, carriage returns included, unlike shareContents.
        String text = getResult().getDisplayResult();
        if (index == 0) {
            // Index 0 is Share here, the reverse of the other handlers.
            shareText(text);
        } else {
            webSearch(text);
        }
    }
}
