package com.nd.android.coresdk.message.consumer;

import android.util.Log;

import com.nd.android.coresdk.common.TagThreadFactory;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queues of received messages, one per origin (1 online, 3 missed messages, ...), and the
 * database writes queued for messages, all run in order on one thread, so that a message is
 * checked against the messages kept or waiting to be (a missed message pushed at connect and
 * fetched again is filed once).
 */
public final class MessageProcessorFactory {

    private static final String TAG = "MessageProcessorFactory";
    private static final MessageProcessorFactory INSTANCE = new MessageProcessorFactory();

    /**
     * One consumer per origin, created on first request and kept.
     */
    private final Map<Integer, MessageProducerConsumer> mConsumers = new ConcurrentHashMap<>();
    private final Map<IDbAction, IDbAction> mWaiting = new ConcurrentHashMap<>();
    /**
     * This single thread is what gives queue work and writes their order.
     */
    private final ExecutorService mDbExecutor = Executors.newSingleThreadExecutor(new TagThreadFactory("im-db-action-"));

    private MessageProcessorFactory() {
    }

    public static MessageProcessorFactory getInstance() {
        return INSTANCE;
    }

    public MessageProducerConsumer getConsumer(int origin) {
        MessageProducerConsumer consumer = mConsumers.get(origin);
        if (consumer == null) {
            // A second look under the lock, so two threads asking for a new origin get one shared
            // consumer.
            synchronized (mConsumers) {
                consumer = mConsumers.get(origin);
                if (consumer == null) {
                    consumer = new MessageProducerConsumer(origin);
                    mConsumers.put(origin, consumer);
                }
            }
        }
        return consumer;
    }

    /** Whether an equal write is queued and not yet run. */
    public boolean isWaiting(IDbAction action) {
        return mWaiting.containsKey(action);
    }

    /** Runs a queue's work after the work and writes queued before it. */
    void execute(Runnable work) {
        mDbExecutor.execute(work);
    }

    /**
     * Runs the write after those queued before it; an equal write still waiting is combined with
     * it instead. A failed write is logged.
     */
    public void addAction(final IMMessage message, final IDbAction action) {
        if (action == null) {
            return;
        }
        // The check and the put hold the same lock the runner takes to remove the entry, so each
        // write is either merged into a waiting one or queued, never dropped in between.
        synchronized (mWaiting) {
            IDbAction waiting = mWaiting.putIfAbsent(action, action);
            if (waiting != null) {
                // The queued write takes over the new one; the new one is never run itself.
                waiting.combine(action);
                return;
            }
        }
        mDbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mWaiting) {
                    // Removed before running, so an equal write added while this one runs is
                    // queued anew rather than merged into work already underway.
                    mWaiting.remove(action);
                }
                try {
                    action.execute();
                } catch (DbException | RuntimeException e) {
                    // A failure is only logged, so later writes on the thread still run.
                    Log.e(TAG, action + " of " + (message == null ? null : message.getLocalMsgID()) + " failed", e);
                }
            }
        });
    }
}
