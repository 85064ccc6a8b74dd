package com.nd.android.coresdk.message.messageComplete.request;

/**
 * A request for a page of missed messages: count inbox messages from this inbox id down.
 */
public class CompleteRequest {

    private final long mInboxId;
    private final int mCount;

    /**
     * Both fields are final, so a queued request cannot change between put and send.
     */
    public CompleteRequest(long inboxId, int count) {
        mInboxId = inboxId;
        mCount = count;
    }

    public long getInboxId() {
        return mInboxId;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public String toString() {
        // This text is what the queue's send log shows.
        return "CompleteRequest[" + mInboxId + "," + mCount + "]";
    }
}
