/*
 * Serves a fixed image from a local JDK HttpServer and downloads it through Monet twice. It checks
 * the file's bytes, the listener's finish and progress callbacks, that the disk cache finds the
 * source afterwards, and that the server is hit only once. A missing path then checks that a
 * failed download reaches both the listener and the blocking subscriber. The server is stopped in
 * finally, so a failing assertion still frees its port.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A download is kept in the source cache, found there afterwards and not fetched again. */
@RunWith(RobolectricTestRunner.class)
public class MonetDownloadTest {

    @Test
    public void downloadedSourcesAreCachedAndReused() throws Exception {
        // 20000 bytes, each the low byte of its index, so a shifted or truncated copy fails the
        // byte comparison.
        final byte[] image = new byte[20000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        // Counts requests, so the test can prove the second load never reached the server.
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                // Sending the exact length gives the client a known total, which the test expects
                // in onProgress.
                exchange.sendResponseHeaders(200, image.length);
                OutputStream out = exchange.getResponseBody();
                out.write(image);
                out.close();
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            // Before any download, the cache has no source for the URL.
            assertNull(Monet.get(context).disk().findSource(url));

            final long[] progress = new long[2];
            final File[] finished = new File[1];
            File file = Monet.with(context).load(url).listener(new LoadListener() {
                @Override
                public void onFinish(LoadResult result) {
                    finished[0] = result.getFile();
                }

                @Override
                public void onException(LoadException e) {
                    throw new AssertionError(e);
                }

                @Override
                public void onProgress(long current, long total) {
                    progress[0] = current;
                    progress[1] = total;
                }
            }).download().toBlocking().single();
            // Idling the main looper runs any callbacks queued there before the captured arrays
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();

            assertArrayEquals(image, Files.readAllBytes(file.toPath()));
            assertEquals(file, finished[0]);
            assertEquals(image.length, progress[0]);
            assertEquals(image.length, progress[1]);
            assertEquals(file, Monet.get(context).disk().findSource(url));

            // The second load returns the same file while hits stays at 1, so it was served from
            // the disk cache.
            assertEquals(file, Monet.with(context).load(url).download().toBlocking().single());
            assertEquals(1, hits.get());

            // a failed download reaches the listener and the subscriber
            final LoadException[] failure = new LoadException[1];
            try {
                // No context is registered for /none.png, so the server answers 404 and the
                // download fails.
                Monet.with(context).load("http://127.0.0.1:" + server.getAddress().getPort() + "/none.png").listener(new LoadListener() {
                    @Override
                    public void onFinish(LoadResult result) {
                    }

                    @Override
                    public void onException(LoadException e) {
                        failure[0] = e;
                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }
                }).download().toBlocking().single();
                // Reached only if single() returns; AssertionError is an Error, not a
                // RuntimeException, so the catch below does not swallow it.
                throw new AssertionError("no failure");
            } catch (RuntimeException expected) {
                // rx hands the download's exception to the blocking subscriber
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(failure[0] != null);
        } finally {
            server.stop(0);
        }
    }
}
