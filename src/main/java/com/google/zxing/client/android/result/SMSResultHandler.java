/*
 * Handles SMS results. Button 0 opens a message to the first parsed number with the parsed body,
 * and any other button shares the display text.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class SMSResultHandler extends ResultHandler {

    public SMSResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_sms, R.string.result_button_share},
                new int[]{R.drawable.ic_sms, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_sms;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_sms;
    }

    @Override
    public void handleButtonPress(int index) {
        if (index == 0) {
            SMSParsedResult sms = (SMSParsedResult) getResult();
            // Needs at least one number: only the first is used, and an empty array throws here.
            sendSMS(sms.getNumbers()[0], sms.getBody());
        } else {
            shareContents();
        }
    }
}
