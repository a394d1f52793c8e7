/*
 * Handles vehicle identification numbers. Button 0 runs a web search for the number, and button 1
 * shares it.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.VINParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class VINResultHandler extends ResultHandler {

    public VINResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_search, R.string.result_button_share},
                new int[]{R.drawable.ic_search, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_vin;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_history_vin_icon;
    }

    @Override
    public void handleButtonPress(int index) {
        // Both actions use the parsed number alone, not the display contents.
        String vin = ((VINParsedResult) getResult()).getVIN();
        if (index == 0) {
            // webSearch applies the search country setting, if one is chosen.
            webSearch(vin);
        } else {
            shareText(vin);
        }
    }
}
