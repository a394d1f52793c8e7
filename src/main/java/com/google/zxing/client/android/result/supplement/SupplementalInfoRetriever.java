/*
 * For a scanned URI, follows its HTTP redirects on a ThreadPool thread. When the final address
 * differs from the scanned one, it posts a task through HandlerHelper that writes that address
 * into the given TextView. Other result types are ignored. unredirect does the work and stops at
 * the first non-redirect answer, at a non-HTTP address or after five hops.
 */
package com.google.zxing.client.android.result.supplement;

import android.content.Context;
import android.widget.TextView;

import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.lb.library.HandlerHelper;
import com.lb.library.thread.ThreadPool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up more about a result off the main thread: for a URI, where its redirects end.
 */
public final class SupplementalInfoRetriever {
    /**
     * Caps the hops so a redirect loop cannot keep the worker busy without end.
     */
    private static final int MAX_REDIRECTS = 5;

    private SupplementalInfoRetriever() {
    }

    public static void maybeInvokeRetrieval(final TextView textView, ParsedResult result, DBManager dbManager, Context context) {
        if (!(result instanceof URIParsedResult)) {
            return;
        }
        final String uri = ((URIParsedResult) result).getURI();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String target = unredirect(uri);
                // unredirect returns the input when nothing redirects, so an unchanged address
                // leaves the text view as it is.
                if (target != null && !target.equals(uri)) {
                    HandlerHelper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(target);
                        }
                    });
                }
            }
        });
    }

    private static String unredirect(String uri) {
        String current = uri;
        try {
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                URL url = new URL(current);
                // Also true for https, since only the prefix is checked; other schemes end the
                // walk at the current address.
                if (!url.getProtocol().startsWith("http")) {
                    break;
                }
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Automatic redirects are off so each hop's Location can be read and counted here.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    // Only a 3xx answer with a Location header moves on; 200, 404, or a 302
                    // without Location ends the loop.
                    if (code < 300 || code >= 400 || location == null) {
                        break;
                    }
                    current = new URL(url, location).toString();
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return current;
    }
}
