package com.nd.sdp.im.bigconv.sdk;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

/**
 * What of a big conversation's messages is held locally: its segments (newest first, kept as
 * text "min-max-time;..."), the server's read cursor, and the history request being filled. Filling
 * asks for the messages below the newest segment, down to the next one or the conversation's
 * first message.
 */
@Table(name = "big_conv_complete_record")
public class BigConvCompleteRecord {

    /** Messages asked for by one history request at most. */
    static final int REQUEST_COUNT = 20;

    @Id(column = "conversation_id")
    private String conversationId;

    @Column(column = "read_cursor")
    private long readCursor;

    /**
     * This is the stored form of the segment chain; mFirst and mRequest are never stored.
     */
    @Column(column = "segments")
    private String segments;

    @Transient
    private MessageSegment mFirst;

    @Transient
    private CompleteRequest mRequest;

    public BigConvCompleteRecord() {
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getReadCursor() {
        return readCursor;
    }

    public void setReadCursor(long readCursor) {
        this.readCursor = readCursor;
    }

    public synchronized MessageSegment getFirstSegment() {
        // The text is parsed only while mFirst is null. Text whose pieces all fail to parse is
        // parsed again on each call.
        if (mFirst == null && segments != null && !segments.isEmpty()) {
            for (String text : segments.split(";")) {
                // Pieces without three parts are skipped, but three non-numeric parts throw
                // NumberFormatException.
                MessageSegment segment = MessageSegment.parse(text);
                if (segment != null) {
                    insert(segment);
                }
            }
        }
        return mFirst;
    }

    /** Adds the segment, merged with those it overlaps or touches. */
    public synchronized void addSegment(MessageSegment segment) {
        // The stored text must be loaded first. Inserting into an empty chain would set mFirst, so
        // the stored segments would never be parsed and would then be overwritten.
        getFirstSegment();
        // A copy goes in because merge changes the inserted segment and setNext links it into the
        // chain.
        insert(new MessageSegment(segment.getMinId(), segment.getMaxId(), segment.getMinTime()));
        segments = toString();
    }

    private void insert(MessageSegment segment) {
        MessageSegment previous = null;
        MessageSegment current = mFirst;
        // Skips the newer segments that lie above it with at least one id missing between.
        while (current != null && current.getMinId() > segment.getMaxId() + 1) {
            previous = current;
            current = current.getNext();
        }
        // Absorbs every segment it touches: with 50-60 and 30-40 held, inserting 41-49 leaves the
        // single segment 30-60.
        while (current != null && current.joins(segment)) {
            segment.merge(current);
            current = current.getNext();
        }
        segment.setNext(current);
        if (previous == null) {
            mFirst = segment;
        } else {
            previous.setNext(segment);
        }
    }

    /** True when the segment's ids are all held. */
    public synchronized boolean contains(MessageSegment segment) {
        for (MessageSegment each = getFirstSegment(); each != null; each = each.getNext()) {
            // Touching segments are always merged, so any held range lies within one segment.
            if (each.covers(segment)) {
                return true;
            }
        }
        return false;
    }

    /** The newest message is msgId: the segments are dropped and filling starts again from it. */
    public synchronized void resetMax(long msgId) {
        // Clearing the text stops getFirstSegment from parsing the old segments back. Dropping the
        // request lets any next one pass isRequestValid.
        mFirst = null;
        segments = "";
        mRequest = null;
    }

    /** Asks for the messages missing below the newest segment; nothing when it reaches the first message. */
    public void startComplete() {
        long msgId;
        int count;
        synchronized (this) {
            MessageSegment first = getFirstSegment();
            if (first == null || first.getMinId() <= 1) {
                return;
            }
            // With newest 101-150 and next 50-90, this asks for 10 messages ending at 100 (ids
            // 91-100). With no next segment the floor is 0, so 20 are asked for.
            msgId = first.getMinId() - 1;
            long floor = first.getNext() == null ? 0 : first.getNext().getMaxId();
            count = (int) Math.min(REQUEST_COUNT, msgId - floor);
        }
        // This runs outside the lock, so the manager never runs while holding this record's
        // monitor.
        BigConvMessageCompleteManager.getInstance().sendRequest(conversationId, msgId, count);
    }

    /** False for the request already being filled; else it becomes the request being filled. */
    public synchronized boolean isRequestValid(long msgId, int count) {
        if (count <= 0 || msgId <= 0) {
            return false;
        }
        // Only an unfinished request with the same msgId and count is refused; a finished or
        // different one is replaced.
        if (mRequest != null && !mRequest.isFinished() && mRequest.getMsgId() == msgId && mRequest.getCount() == count) {
            return false;
        }
        mRequest = new CompleteRequest(msgId, count);
        return true;
    }

    public synchronized CompleteRequest getRequest() {
        return mRequest;
    }

    public synchronized void onFinish() {
        if (mRequest != null) {
            mRequest.finish();
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder text = new StringBuilder();
        for (MessageSegment each = mFirst; each != null; each = each.getNext()) {
            // Newest first, "min-max-time" joined by ";", which is the form getFirstSegment
            // parses. No segments give "".
            text.append(text.length() == 0 ? "" : ";").append(each);
        }
        return text.toString();
    }
}
