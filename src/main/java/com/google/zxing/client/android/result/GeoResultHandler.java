/*
 * Handles geographic location results. Button 0 views the location's geo URI, and any other button
 * shares the display text.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.GeoParsedResult;

import tool.qr.scanner.barcode.scanner.R;

public final class GeoResultHandler extends ResultHandler {

    public GeoResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, new int[]{R.string.result_button_map, R.string.result_button_share},
                new int[]{R.drawable.ic_history_geo_icon, R.drawable.ic_share});
    }

    @Override
    public int getDisplayTitle() {
        return R.string.main_generator_geo;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_history_geo_icon;
    }

    @Override
    public void handleButtonPress(int index) {
        if (index == 0) {
            // ACTION_VIEW on the geo: URI goes to whatever app handles that scheme, usually a map.
            // With none installed, the no-app toast shows.
            openURL(((GeoParsedResult) getResult()).getGeoURI());
        } else {
            shareContents();
        }
    }
}
