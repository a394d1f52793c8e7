/*
 * Handles email results. Button 0 opens a mail compose screen through a mailto intent with
 * recipients, subject and body. Any other button shares the display text.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class EmailAddressResultHandler extends ResultHandler {

    public EmailAddressResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_email, R.string.result_button_share},
                new int[]{R.drawable.ic_email, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_email;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_email;
    }

    @Override
    public void handleButtonPress(int index) {
        if (index == 0) {
            EmailAddressParsedResult email = (EmailAddressParsedResult) getResult();
            String[] tos = email.getTos();
            // The mailto URI carries only the first recipient, and with no recipients it holds no
            // address.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (tos == null || tos.length == 0 ? "" : tos[0])));
            // All recipients also go in EXTRA_EMAIL, so apps that read the extra get the full
            // list.
            if (tos != null) {
                intent.putExtra(Intent.EXTRA_EMAIL, tos);
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, email.getBody());
            launchIntent(intent);
        } else {
            shareContents();
        }
    }
}
