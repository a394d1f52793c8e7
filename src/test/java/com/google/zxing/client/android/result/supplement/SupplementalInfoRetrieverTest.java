package com.google.zxing.client.android.result.supplement;

import static com.google.zxing.client.android.fragment.HistoryHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SupplementalInfoRetrieverTest {

    @Test
    public void onlyARedirectedUrlShowsWhereItsRedirectsEnd() throws Exception {
        AtomicInteger finalHits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/a") || path.equals("/b")) {
                exchange.getResponseHeaders().add("Location", path.equals("/a") ? "/b" : "/c");
                exchange.sendResponseHeaders(301, -1);
            } else {
                finalHits.incrementAndGet();
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            TextView redirected = new TextView(RuntimeEnvironment.getApplication());
            TextView direct = new TextView(RuntimeEnvironment.getApplication());
            TextView plain = new TextView(RuntimeEnvironment.getApplication());
            SupplementalInfoRetriever.maybeInvokeRetrieval(redirected, new URIParsedResult(base + "/a", null), null, RuntimeEnvironment.getApplication());
            SupplementalInfoRetriever.maybeInvokeRetrieval(direct, new URIParsedResult(base + "/c", null), null, RuntimeEnvironment.getApplication());
            SupplementalInfoRetriever.maybeInvokeRetrieval(plain, new TextParsedResult("http://127.0.0.1/", null), null, RuntimeEnvironment.getApplication());
            waitFor(() -> (base + "/c").equals(redirected.getText().toString()) && finalHits.get() == 2);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            assertEquals("", direct.getText().toString());
            assertEquals("", plain.getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
