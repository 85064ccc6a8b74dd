package com.nd.sdp.im.bigconv.sdk;

/**
 * A run of a big conversation's messages held locally, from minId to maxId, with the time of its
 * earliest message (seconds); segments chain from the newest (next: the one below).
 */
public class MessageSegment {
    private long mMinId;
    private long mMaxId;
    private long mMinTime;
    private MessageSegment mNext;

    public MessageSegment(long minId, long maxId, long minTime) {
        // Swapped arguments are put in order: (60, 50, t) holds 50-60.
        mMinId = Math.min(minId, maxId);
        mMaxId = Math.max(minId, maxId);
        mMinTime = minTime;
    }

    public long getMinId() {
        return mMinId;
    }

    public long getMaxId() {
        return mMaxId;
    }

    public long getMinTime() {
        return mMinTime;
    }

    public MessageSegment getNext() {
        return mNext;
    }

    void setNext(MessageSegment next) {
        mNext = next;
    }

    /** True when the other segment lies within this one. */
    boolean covers(MessageSegment other) {
        // Both ends are inclusive.
        return other.mMinId >= mMinId && other.mMaxId <= mMaxId;
    }

    /** True when the two overlap or touch (no id missing between them). */
    boolean joins(MessageSegment other) {
        // 10-20 joins 21-30, which touches it, but not 22-30, since 21 is missing.
        return other.mMinId <= mMaxId + 1 && other.mMaxId + 1 >= mMinId;
    }

    /** Takes the other's ids into this one; the earlier time is kept. */
    void merge(MessageSegment other) {
        // minTime follows whichever segment starts at the lower id; on an equal minId this one's
        // time stays.
        if (other.mMinId < mMinId) {
            mMinTime = other.mMinTime;
        }
        mMinId = Math.min(mMinId, other.mMinId);
        mMaxId = Math.max(mMaxId, other.mMaxId);
    }

    @Override
    public String toString() {
        // For example "50-60-900"; parse reads this form back.
        return mMinId + "-" + mMaxId + "-" + mMinTime;
    }

    /** The segment written by toString, or null. */
    static MessageSegment parse(String text) {
        // A negative value adds a "-", so the split gives more than three parts and parse returns
        // null. Non-numeric parts throw NumberFormatException.
        String[] parts = text.split("-");
        if (parts.length != 3) {
            return null;
        }
        return new MessageSegment(Long.parseLong(parts[0]), Long.parseLong(parts[1]), Long.parseLong(parts[2]));
    }
}
