/*
 * Handles product codes and ISBNs with a search button and a share button.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.text.TextUtils;

import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.result.ParsedResult;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Product codes and ISBNs: the web search uses the user's custom product search URL, with %s
 * replaced by the code, when one is set.
 */
public final class ProductResultHandler extends ResultHandler {

    public ProductResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_search, R.string.result_button_share},
                new int[]{R.drawable.ic_search, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.barcode;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_barcode;
    }

    @Override
    public void handleButtonPress(int index) {
        String code = getResult().getDisplayResult();
        // Any index but 0 shares just the code rather than the whole display contents.
        if (index != 0) {
            shareText(code);
            return;
        }
        String custom = PreferencesUtils.getCustomProductSearch();
        if (TextUtils.isEmpty(custom)) {
            // With no custom URL set, webSearch applies the search country setting.
            webSearch(code);
        } else {
            // Every %s is replaced and the code is not URL-encoded. Example: "find?q=%s" with code
            // 123 opens "find?q=123".
            openURL(custom.replace("%s", code));
        }
    }
}
