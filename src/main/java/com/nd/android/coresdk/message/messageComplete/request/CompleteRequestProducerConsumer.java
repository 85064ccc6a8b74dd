package com.nd.android.coresdk.message.messageComplete.request;

import android.util.Log;

import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The queue of requests for missed messages: one request is with the IM server at a time; when
 * its answer is handled ({@link #reduceRequest}) the next one is sent.
 */
public class CompleteRequestProducerConsumer {

    private static final String TAG = "CompleteRequestPC";

    private final Deque<CompleteRequest> mQueue = new ArrayDeque<>();
    /**
     * The request that was sent and not yet answered. It is null when there is none, and sendNext
     * sends only then.
     */
    private CompleteRequest mInFlight;
    private long mMinInboxId;
    /**
     * Once this is set, put drops every request, so a destroyed queue cannot start again.
     */
    private boolean mDestroyed;

    public synchronized void put(CompleteRequest request) {
        if (mDestroyed || request == null) {
            return;
        }
        mQueue.addLast(request);
        // The request goes out at once only if nothing is in flight; otherwise it waits for
        // reduceRequest.
        sendNext();
    }

    /** The request with the server has been answered: the next one goes. */
    public synchronized void reduceRequest() {
        mInFlight = null;
        sendNext();
    }

    /** Drops every request not sent yet. */
    public synchronized void skipNow(String reason) {
        Log.d(TAG, "skip " + mQueue.size() + " requests: " + reason);
        // The request in flight is kept, so its answer still calls reduceRequest, and isEmpty
        // stays false until that answer arrives.
        mQueue.clear();
    }

    /** The lowest inbox id this run reached. */
    public synchronized void setMinInboxId(long minInboxId) {
        mMinInboxId = minInboxId;
    }

    public synchronized long getMinInboxId() {
        return mMinInboxId;
    }

    public synchronized boolean isEmpty() {
        // A run is over only when nothing waits and nothing is in flight.
        return mQueue.isEmpty() && mInFlight == null;
    }

    public synchronized void destroy() {
        mDestroyed = true;
        mQueue.clear();
        mInFlight = null;
    }

    /**
     * Called only under this object's lock, from put and reduceRequest, so two requests are never
     * in flight together.
     */
    private void sendNext() {
        if (mInFlight != null || mQueue.isEmpty()) {
            return;
        }
        mInFlight = mQueue.pollFirst();
        Log.d(TAG, "send " + mInFlight);
        IMCore.instance.getQueryService().getInboxMessages(mInFlight.getInboxId(), mInFlight.getCount());
    }
}
