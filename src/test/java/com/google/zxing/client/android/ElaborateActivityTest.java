/*
 * Robolectric tests of the scan detail screen. Each test stores a scan through the HistoryHost
 * helpers and starts ElaborateActivity on it. It then checks the shown text, the result buttons
 * and what the copy buttons put on the clipboard. The URL test runs a local HTTP server, so the
 * screen's following of redirects is checked without a real network.
 */
package com.google.zxing.client.android;

import static com.google.zxing.client.android.fragment.HistoryHost.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.text.DateFormat;
import java.util.Date;

import tool.qr.scanner.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ElaborateActivityTest {

    /** Stores the scan as the app does and opens its detail screen as the history list does. */
    private static Activity open(String text, long time) {
        scan(activity(), text, time);
        // The extra carries the same time the scan was stored with, which ties the activity to
        // that scan.
        Intent intent = new Intent().putExtra("time", time).putExtra("inteTye", "history");
        // setup() drives create, start and resume, so the views are filled before the asserts run.
        return Robolectric.buildActivity(ElaborateActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String copy(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Reads the first item of the primary clip, so the click must have set a clip or this line
        // throws.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void urlScanShowsItsDetailsButtonsCopyAndWhereItsRedirectsEnd() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Redirect chain: /go answers 302 to /mid, /mid answers 302 to /final, and /final
            // answers 200.
            if (!path.equals("/final")) {
                exchange.getResponseHeaders().add("Location", path.equals("/go") ? "/mid" : "/final");
            }
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(path.equals("/final") ? 200 : 302, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            long time = at(5, 9, 0);
            Activity activity = open(base + "/go", time);
            assertEquals("QR_CODE", text(activity, R.id.format_text_view));
            assertEquals("Website", text(activity, R.id.type_text_view));
            // The expected time text uses the default locale's short date and time, so it follows
            // the test machine's settings.
            assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time)),
                    text(activity, R.id.time_text_view));
            assertEquals(base + "/go", text(activity, R.id.contents_text_view));

            ResultHandler handler = ResultHandlerFactory.makeResultHandler(activity,
                    new Result(base + "/go", null, null, BarcodeFormat.QR_CODE, time));
            ViewGroup buttons = activity.findViewById(R.id.result_button_view);
            // Checks four button slots at child indexes 0, 2, 4 and 6. Slots past the handler's
            // button count must be GONE, and visible ones must show the handler's text.
            for (int x = 0; x < 4; x++) {
                TextView button = (TextView) buttons.getChildAt(x * 2);
                assertEquals(x < handler.getButtonCount() ? View.VISIBLE : View.GONE, button.getVisibility());
                if (x < handler.getButtonCount()) {
                    assertEquals(activity.getString(handler.getButtonText(x)), button.getText().toString());
                }
            }
            assertEquals(activity.getString(R.string.copy_link), text(activity, R.id.text_copy));
            // The copy button copies the scanned URL, not the place it redirects to.
            assertEquals(base + "/go", copy(activity, R.id.text_copy));
            // Polls until the supplement text shows the end of the redirect chain, because that
            // text is not filled at once.
            waitFor(() -> (base + "/final").equals(text(activity, R.id.contents_supplement_text_view)));
        } finally {
            // Stops with no delay, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void wifiAndTextScansShowTheirContentAndCopyTheRightText() {
        Activity wifi = open("WIFI:S:home;T:WPA;P:secret;;", at(5, 9, 0));
        assertEquals("Wi-Fi", text(wifi, R.id.type_text_view));
        assertEquals("SSID: home\nSecurity: WPA\nPassword: secret", text(wifi, R.id.contents_text_view));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.text_copy_password).getVisibility());
        // For Wi-Fi, the main copy button gives the network name and the second button gives the
        // password.
        assertEquals("home", copy(wifi, R.id.text_copy));
        assertEquals("secret", copy(wifi, R.id.text_copy_password));

        Activity text = open("just some text", at(6, 9, 0));
        assertEquals("Text", text(text, R.id.type_text_view));
        assertEquals("just some text", text(text, R.id.contents_text_view));
        assertEquals(View.GONE, text.findViewById(R.id.text_copy_password).getVisibility());
        assertEquals("just some text", copy(text, R.id.text_copy));
        // A plain-text scan leaves the supplement line empty.
        assertEquals("", text(text, R.id.contents_supplement_text_view));
    }
}
