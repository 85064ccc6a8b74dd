package com.nd.android.coresdk.message.consumer;

import android.util.Log;

import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The queue of received messages of one origin: packages are consumed one after the other on the
 * thread the queues share (MessageProcessorFactory), each message handed on as received (filter,
 * business, receiver).
 */
public class MessageProducerConsumer {

    private static final String TAG = "MessageProducerConsumer";

    private final int mOrigin;
    private final AtomicInteger mPending = new AtomicInteger();
    private final BehaviorSubject<Boolean> mAllConsumed = BehaviorSubject.create(true);

    MessageProducerConsumer(int origin) {
        mOrigin = origin;
    }

    /**
     * Counts the package and emits false before it is queued, since the task can finish before put
     * returns; the other order could leave false as the last value with nothing pending.
     */
    public synchronized void put(final MessagePackage messagePackage) {
        if (messagePackage == null) {
            return;
        }
        mPending.incrementAndGet();
        mAllConsumed.onNext(false);
        MessageProcessorFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A RuntimeException skips the rest of that package's messages and is logged;
                // later packages still run.
                try {
                    for (IMMessage message : messagePackage.getMessages()) {
                        IMSDKMessageUtils.onMessageReceived(message);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "consuming " + messagePackage + " failed", e);
                } finally {
                    // Decremented in finally so a failing package still counts as consumed;
                    // otherwise true would never be emitted again.
                    if (mPending.decrementAndGet() == 0) {
                        mAllConsumed.onNext(true);
                    }
                }
            }
        });
    }

    public boolean isEmpty() {
        return mPending.get() == 0;
    }

    /** Emits true once every package put so far is consumed (at once when none is waiting). */
    public Observable<Boolean> getAllConsumedObservable() {
        // The subject replays its latest value, so a subscriber with nothing pending gets true at
        // once; take(1) completes after the first true.
        return mAllConsumed.asObservable().filter(new rx.functions.Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean consumed) {
                return consumed;
            }
        }).take(1);
    }

    /** The queue runs on the thread all queues share with the database writes: nothing to stop. */
    public synchronized void destroy() {
    }
}
