package com.nd.uc.account.internal.database.handler;

import com.nd.uc.account.internal.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One database operation handed to a handler thread: its parameters, and the result or exception
 * the handler leaves before it counts the latch down. The caller waits on the latch.
 */
public class DbPayload<T> {
    private static final String TAG = DbPayload.class.getSimpleName();
    /** How long a caller waits for the database thread. */
    private static final long TIMEOUT_SECONDS = 30;

    final String mName;
    final Map<String, Object> mParam = new HashMap<>();
    /**
     * Count of one: the handler sets mResult or mException, then counts down once. The volatile
     * fields make those values visible to the waiting caller.
     */
    final CountDownLatch mCountDownLatch = new CountDownLatch(1);
    volatile T mResult;
    volatile Exception mException;

    private DbPayload(String name) {
        mName = name;
    }

    static <T> DbPayload<T> createPayload(String name) {
        return new DbPayload<T>(name);
    }

    static Object getKey(Map<String, Object> param, String key) {
        return param.get(key);
    }

    /**
     * Waits until the handler is done; a payload no handler took (no database) or one that takes too
     * long ends with an exception.
     */
    static void await(DbPayload<?> payload) {
        try {
            // After 30 seconds the caller stops waiting. The handler may still finish later and
            // set mResult.
            if (!payload.mCountDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Logger.w(TAG, payload.mName + " timed out");
                payload.mException = new IllegalStateException(payload.mName + ": the database did not answer");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees it. The exception is
            // kept in the payload.
            Thread.currentThread().interrupt();
            payload.mException = e;
        }
    }
}
