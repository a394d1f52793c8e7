/*
 * Handles telephone results. Button 0 opens the dialer with the number, and button 1 shares that
 * number.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class TelResultHandler extends ResultHandler {

    public TelResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_dial, R.string.result_button_share},
                new int[]{R.drawable.ic_tel, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_tel;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tel;
    }

    @Override
    public void handleButtonPress(int index) {
        // Both buttons use the parsed number, so sharing sends just the number rather than the
        // display text that shareContents would send.
        String number = ((TelParsedResult) getResult()).getNumber();
        if (index == 0) {
            dialPhone(number);
        } else {
            shareText(number);
        }
    }
}
