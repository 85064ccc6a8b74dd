/*
 * Tests GlideImageLoader against a local JDK HTTP server that serves one 64 by 64 PNG at
 * /photos/1.png on a free loopback port. The same address goes through three steps in order. A
 * cache check must first report false, then a download must report progress 100 and a file of the
 * served length. A second cache check must then report true with that file. Callbacks may come
 * from other threads, so Told keeps events in a thread-safe list and the test waits on them with
 * Screen.waitFor.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.smartcan.appfactory.Screen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Glide loader downloads an original with its progress, and finds it in its cache afterwards. */
@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    /** Keeps what the loader tells. */
    private static final class Told implements GalleryImageLoader.DownloadCallback, GalleryImageLoader.CheckCallback {
        /**
         * CopyOnWriteArrayList lets callback threads add events while the test thread calls
         * contains and toString without locking.
         */
        final List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        /**
         * Volatile so that a file set on a callback thread is seen by the test thread. Only
         * onCacheHit sets it, so the download's file check also depends on onCacheHit being
         * called.
         */
        volatile File file;

        /**
         * Start, cancel and cache miss are left unrecorded; the assertions look only at progress,
         * hits, outcome, finish and check results.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onCacheMiss(File image) {
        }

        @Override
        public void onProgress(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onCacheHit(File cacheFile) {
            // The only place file is set, so both download.file and cached.file come from this
            // callback.
            file = cacheFile;
            events.add("cache hit");
        }

        @Override
        public void onSuccess(File file) {
            events.add("success");
        }

        @Override
        public void onFail(Exception e) {
            events.add("fail");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onChecked(boolean isExist) {
            events.add("checked " + isExist);
        }
    }

    @Test
    public void anOriginalIsDownloadedWithItsProgressAndThenFoundInTheCache() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 asks the system for a free port, and a backlog of 0 leaves the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/photos/1.png", exchange -> {
            // A positive length makes the server send a fixed Content-Length equal to the PNG's
            // size.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The real port is read back from the bound address.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Uri photo = Uri.parse(base + "/photos/1.png");
            GlideImageLoader loader = new GlideImageLoader(activity);

            final Told notCached = new Told();
            loader.checkCache(activity, photo, notCached);
            // Must come before the download, since checked false only holds while nothing has
            // fetched this address yet.
            Screen.waitFor(() -> notCached.events.contains("checked false"));

            final Told download = new Told();
            loader.downloadImage(activity, photo, download);
            // The test waits for finish rather than success, so a failed download still ends the
            // wait; the next assertion then prints every event as its message.
            Screen.waitFor(() -> download.events.contains("finish"));
            assertTrue(download.events.toString(), download.events.contains("progress 100"));
            // The saved file must have exactly the served length.
            assertEquals(body.length, download.file.length());

            final Told cached = new Told();
            loader.checkCache(activity, photo, cached);
            Screen.waitFor(() -> cached.events.contains("checked true"));
            assertEquals(body.length, cached.file.length());
        } finally {
            // stop(0) closes at once; it sits in finally so a failing assertion does not leave the
            // server running.
            server.stop(0);
        }
    }
}
