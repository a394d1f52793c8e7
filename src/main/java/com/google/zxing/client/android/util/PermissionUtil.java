/*
 * Supplies a shared look for material dialogs built with CommonDialog.
 */
package com.google.zxing.client.android.util;

import android.content.Context;
import android.graphics.Color;

import com.lb.library.dialog.CommonDialog;

import tool.qr.scanner.barcode.scanner.R;

public class PermissionUtil {
    /**
     * Builds new params on each call with the shared popup background and item selectors;
     * callers add their own content.
     */
    public static CommonDialog.MaterialParams getCommonMaterialParams(Context context) {
        CommonDialog.MaterialParams params = CommonDialog.MaterialParams.create(context);
        params.background = context.getResources().getDrawable(R.drawable.popup_menu_bg);
        params.cancelable = true;
        params.positiveColor = Color.BLACK;
        params.negativeColor = Color.BLACK;
        // Title and message colors are given as raw packed ARGB ints rather than named Color
        // constants.
        params.titleColor = -620756992;
        params.messageColor = -1979711488;
        // Both buttons use the same selector resource, fetched by separate calls.
        params.positiveBackground = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        params.negativeBackground = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        return params;
    }
}
