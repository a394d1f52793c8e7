/*
 * Handles web link results. Button 0 opens the link and button 1 shares it; auto-open presses
 * button 0.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class URIResultHandler extends ResultHandler {

    public URIResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_open, R.string.result_button_share},
                new int[]{R.drawable.ic_webslite, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_website;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_webslite;
    }

    @Override
    public Integer getDefaultButtonID() {
        // Index 0 is Open, so with auto-open on, the link opens without a press.
        return 0;
    }

    @Override
    public void handleButtonPress(int index) {
        String uri = ((URIParsedResult) getResult()).getURI();
        if (index == 0) {
            openURL(uri);
        } else {
            // Shares the parsed URI rather than the display text.
            shareText(uri);
        }
    }
}
