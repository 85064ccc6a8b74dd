package com.nd.sdp.im.bigconv.sdk;

/**
 * A request for count history messages of a big conversation, ending at msgId.
 */
public class CompleteRequest {
    private final long mMsgId;
    private final int mCount;
    /**
     * volatile so that a finish on one thread is seen by isFinished on another. The flag only ever
     * turns true.
     */
    private volatile boolean mFinished;

    CompleteRequest(long msgId, int count) {
        mMsgId = msgId;
        mCount = count;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public int getCount() {
        return mCount;
    }

    public boolean isFinished() {
        return mFinished;
    }

    void finish() {
        mFinished = true;
    }
}
