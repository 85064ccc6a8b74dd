package com.torsavio.smartbaseutils.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A {@link MarsBaseDao} whose subclass sends its requests itself with OkHttp (multipart bodies and
 * the like): it builds its client from {@link #buildClient()} into {@link #okHttpClient} and reads
 * the answer's text with {@link #readFromInputStream(Response)}.
 *
 * @param <T> the answer's type, named by the subclass
 * @param <R> the request's type
 */
public abstract class MarsBaseOKDao<T, R> extends MarsBaseDao<T, R> {

    private static final int TIMEOUT_SECONDS = 30;

    protected OkHttpClient okHttpClient;

    @Override
    protected abstract T doNet(R request) throws MarsNetException;

    protected OkHttpClient.Builder buildClient() {
        // 30 seconds each for connecting, reading and writing. Subclasses may add to the builder
        // before building it.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /** The answer's body as text (UTF-8 unless it names its charset); the body is closed. */
    protected String readFromInputStream(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            // A missing body reads as empty text, not null.
            return "";
        }
        try {
            return body.string();
        } finally {
            // Closed even when reading the text throws.
            body.close();
        }
    }
}
