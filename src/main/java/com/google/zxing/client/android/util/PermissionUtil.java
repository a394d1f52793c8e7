package com.google.zxing.client.android.util;

import android.content.Context;

import com.lb.library.i0.b_2;

import tool.qr.scanner.barcode.scanner.R;

public class PermissionUtil {
    /**
     * Builds a new builder on each call with the shared popup background and item selectors;
     * callers add their own content.
     */
    public static b_2.d getCommenMaterialParams(Context context) {
        b_2.d builder = b_2.d.b(context);
        builder.c = context.getResources().getDrawable(R.drawable.popup_menu_bg);
        builder.j = true;
        builder.B = -16777216;
        builder.A = -16777216;
        builder.p = -620756992;
        builder.r = -1979711488;
        builder.x = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        builder.y = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        return builder;
    }
}
