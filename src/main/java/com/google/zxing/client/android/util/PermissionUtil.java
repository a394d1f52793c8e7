package com.google.zxing.client.android.util;

import android.content.Context;

import com.lb.library.dialog.CommonDialog;

import tool.qr.scanner.barcode.scanner.R;

public class PermissionUtil {
    /**
     * Builds a new builder on each call with the shared popup background and item selectors;
     * callers add their own content.
     */
    public static CommonDialog.MaterialParams getCommonMaterialParams(Context context) {
        CommonDialog.MaterialParams builder = CommonDialog.MaterialParams.create(context);
        builder.background = context.getResources().getDrawable(R.drawable.popup_menu_bg);
        builder.cancelable = true;
        builder.positiveColor = -16777216;
        builder.negativeColor = -16777216;
        builder.titleColor = -620756992;
        builder.messageColor = -1979711488;
        builder.positiveBackground = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        builder.negativeBackground = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        return builder;
    }
}
