/*
 * A Glide stream model loader that treats each string model as a URL and opens an
 * HttpURLConnection for it. It returns the body wrapped so that each read reports the running byte
 * count to one ProgressListener. Glide calls loadData, later cleanup to close the stream and
 * connection, and may call cancel, which only sets a flag.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a web image for Glide and tells how far the download got.
 */
class ProgressStreamModelLoader implements StreamModelLoader<String> {

    /** Told after each read: the bytes read so far, the whole length (-1 when unknown), whether it ended. */
    interface ProgressListener {
        void progress(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private final ProgressListener mProgressListener;

    ProgressStreamModelLoader(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private HttpURLConnection mConnection;
            private InputStream mStream;
            // Volatile because cancel may run on another thread than loadData.
            private volatile boolean mCancelled;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                mConnection = (HttpURLConnection) new URL(model).openConnection();
                mConnection.setConnectTimeout(TIMEOUT_MS);
                mConnection.setReadTimeout(TIMEOUT_MS);
                // getResponseCode blocks until the headers arrive. The cancel flag is read once,
                // right after, and a cancelled load returns null.
                int status = mConnection.getResponseCode();
                if (mCancelled) {
                    return null;
                }
                // Any status outside 200–299 fails the load; for example 404 / 100 = 4, and the
                // exception carries the code and message.
                if (status / 100 != 2) {
                    throw new IOException("Request failed " + status + ": " + mConnection.getResponseMessage());
                }
                // This is -1 when the server sends no length, and report then never calls the
                // listener.
                final long contentLength = mConnection.getContentLengthLong();
                mStream = new FilterInputStream(mConnection.getInputStream()) {
                    private long mRead;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        // A single-byte read counts as one byte, or passes -1 at end of stream so
                        // the listener hears done.
                        report(b < 0 ? -1 : 1);
                        return b;
                    }

                    @Override
                    public int read(byte[] buffer, int offset, int count) throws IOException {
                        int n = super.read(buffer, offset, count);
                        report(n);
                        return n;
                    }

                    private void report(int n) {
                        // Only positive counts add to the total. For example, reads of 4096 and
                        // 1000 bytes then -1 on a 5096-byte body report 4096, 5096, and then 5096
                        // with done true.
                        if (n > 0) {
                            mRead += n;
                        }
                        if (contentLength > 0) {
                            mProgressListener.progress(mRead, contentLength, n < 0);
                        }
                    }
                };
                return mStream;
            }

            @Override
            public void cleanup() {
                try {
                    if (mStream != null) {
                        mStream.close();
                    }
                } catch (IOException e) {
                    // the stream is gone already
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                }
            }

            @Override
            public String getId() {
                return model;
            }

            @Override
            public void cancel() {
                mCancelled = true;
            }
        };
    }
}
