/*
 * Checks that ResultHandlerFactory picks the right handler for each kind of scanned text. It also
 * checks that each handler's buttons start the expected intents, which Robolectric records instead
 * of launching. A table drives the shared checks. Product search preferences and the Wi-Fi connect
 * button get their own tests, read through the shadowed activity and WifiManager.
 */
package com.google.zxing.client.android.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity and its own record
     * of started intents.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private ResultHandler handler(String text, BarcodeFormat format) {
        // The Result has no raw bytes and no points; only the text and format choose the handler.
        return ResultHandlerFactory.makeResultHandler(activity, new Result(text, null, null, format));
    }

    /**
     * Presses the button and returns the intent it started, or null if it started none.
     */
    private Intent press(ResultHandler handler, int index) {
        handler.handleButtonPress(index);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTypeHasItsButtonsAndOnlyUrlsADefault() {
        // Each row holds the text, the expected handler class, the first button label, the action,
        // and the data URI or null to skip that check. For SMS the body is left out of the URI,
        // giving "smsto:123".
        Object[][] cases = {
                {"http://example.com", URIResultHandler.class, R.string.result_button_open, Intent.ACTION_VIEW, "http://example.com"},
                {"mailto:a@example.com", EmailAddressResultHandler.class, R.string.result_button_email, Intent.ACTION_SENDTO, "mailto:a@example.com"},
                {"tel:123", TelResultHandler.class, R.string.result_button_dial, Intent.ACTION_DIAL, "tel:123"},
                {"smsto:123:hi", SMSResultHandler.class, R.string.result_button_sms, Intent.ACTION_SENDTO, "smsto:123"},
                {"geo:1.5,2.5", GeoResultHandler.class, R.string.result_button_map, Intent.ACTION_VIEW, "geo:1.5,2.5"},
                {"BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20240101T100000Z\nEND:VEVENT", CalendarResultHandler.class,
                        R.string.result_button_calendar, Intent.ACTION_INSERT, null},
                {"MECARD:N:Doe,John;TEL:123;;", AddressBookResultHandler.class, R.string.result_button_contact,
                        ContactsContract.Intents.Insert.ACTION, null},
                {"1M8GDM9AXKP042788", VINResultHandler.class, R.string.result_button_search, Intent.ACTION_WEB_SEARCH, null},
                {"words", TextResultHandler.class, R.string.result_button_share, Intent.ACTION_CHOOSER, null},
        };
        for (Object[] c : cases) {
            String text = (String) c[0];
            // Only the VIN row is read as CODE_39; all other rows are QR codes.
            ResultHandler handler = handler(text, c[1] == VINResultHandler.class ? BarcodeFormat.CODE_39 : BarcodeFormat.QR_CODE);
            assertEquals(c[1], handler.getClass());
            assertEquals(2, handler.getButtonCount());
            // The scanned text is the failure message, naming the row that failed.
            assertEquals(text, c[2], handler.getButtonText(0));
            Intent intent = press(handler, 0);
            assertEquals(text, c[3], intent.getAction());
            if (c[4] != null) {
                assertEquals(c[4], intent.getDataString());
            }
            // Only URL handlers have a default button, index 0; every other handler returns null.
            if (handler instanceof URIResultHandler) {
                assertEquals(Integer.valueOf(0), handler.getDefaultButtonID());
            } else {
                assertNull(handler.getDefaultButtonID());
            }
        }
        // The second button shares the number without its tel: prefix, wrapped in a chooser.
        Intent share = press(handler("tel:123", BarcodeFormat.QR_CODE), 1);
        assertEquals("123", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Intent contact = press(handler("MECARD:N:Doe,John;TEL:123;;", BarcodeFormat.QR_CODE), 0);
        // The MECARD name "Doe,John" becomes "John Doe" in the contact insert.
        assertEquals("John Doe", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void productSearchUsesCustomUrlFirstThenTheSearchCountry() {
        ResultHandler product = handler("5901234123457", BarcodeFormat.EAN_13);
        assertEquals(ProductResultHandler.class, product.getClass());
        // With no custom URL, the product button is a plain web search for the code.
        Intent search = press(product, 0);
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("5901234123457", search.getStringExtra(SearchManager.QUERY));

        PreferencesUtils.setCustomProductSearch("http://127.0.0.1/p?code=%s&x=1");
        PreferencesUtils.setCountry("JP");
        // The custom template wins over the country: %s becomes the code and the rest of the URL
        // is kept, giving code=5901234123457&x=1.
        assertEquals(Uri.parse("http://127.0.0.1/p?code=5901234123457&x=1"), press(product, 0).getData());
        PreferencesUtils.setCustomProductSearch("");
        // With the template cleared, the country decides: a VIEW intent carries the code in q and
        // the country in gl.
        Intent country = press(product, 0);
        assertEquals(Intent.ACTION_VIEW, country.getAction());
        assertEquals("5901234123457", country.getData().getQueryParameter("q"));
        assertEquals("JP", country.getData().getQueryParameter("gl"));
        PreferencesUtils.setCountry("-");
    }

    @Test
    public void wifiConnectAddsAndEnablesTheNetwork() {
        // Button 0 adds the network with the SSID and WPA key wrapped in double quotes. The
        // network enabled last must be the one just added.
        handler("WIFI:S:Home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE).handleButtonPress(0);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        assertEquals(1, networks.size());
        assertEquals("\"Home\"", networks.get(0).SSID);
        assertEquals("\"secret\"", networks.get(0).preSharedKey);
        assertEquals(networks.get(0).networkId, shadowOf(wifi).getLastEnabledNetwork().first.intValue());
    }
}
