/*
 * Maps a decoded Result to its handler. ResultParser.parseResult classifies the raw text, and the
 * switch picks one handler class per parsed type, with product codes and ISBNs sharing one. Plain
 * text and any type without its own case fall back to TextResultHandler.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Parses a decoded Result and picks the handler for its type.
 */
public final class ResultHandlerFactory {
    /**
     * Private, so the class is used only through its static method.
     */
    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        ParsedResult result = ResultParser.parseResult(rawResult);
        // The cast in each handler's handleButtonPress relies on this mapping; for example, only
        // URI results reach URIResultHandler.
        switch (result.getType()) {
            case ADDRESSBOOK:
                return new AddressBookResultHandler(activity, result);
            case EMAIL_ADDRESS:
                return new EmailAddressResultHandler(activity, result);
            case PRODUCT:
            case ISBN:
                return new ProductResultHandler(activity, result);
            case URI:
                return new URIResultHandler(activity, result);
            case WIFI:
                return new WifiResultHandler(activity, result);
            case GEO:
                return new GeoResultHandler(activity, result);
            case TEL:
                return new TelResultHandler(activity, result);
            case SMS:
                return new SMSResultHandler(activity, result);
            case CALENDAR:
                return new CalendarResultHandler(activity, result);
            case VIN:
                return new VINResultHandler(activity, result);
            // Any type without a case, including plain text, gets the share-and-search buttons.
            default:
                return new TextResultHandler(activity, result);
        }
    }
}
