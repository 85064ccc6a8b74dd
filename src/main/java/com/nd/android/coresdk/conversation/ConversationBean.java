package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * A conversation as the message database keeps it (table "conversation"): the server's
 * conversation id, the contact (user or group) it is with, its kind, its unread count, the time
 * of its last message, and the partner's read cursor.
 */
@Table(name = "conversation")
public class ConversationBean {

    // the column names the repair's copy (CopyConversationAction) reads
    @Id(column = "local_conversationId")
    private String localConversationId;

    /**
     * Raw SQL in ConversationDbOperator names this column and unReadCount, so renaming either
     * breaks those queries.
     */
    @Column(column = "conversationId")
    private String conversationId;

    @Column(column = "contactId")
    private String contactId;

    @Column(column = "entityGroupType")
    private int entityGroupType;

    @Column(column = "unReadCount")
    private int unReadCount;

    /**
     * Sorts the conversation list, largest value first.
     */
    @Column(column = "time")
    private long time;

    /**
     * A message whose id is at or below this value is saved as read.
     */
    @Column(column = "read_cursor")
    private long readCursor;

    /** Kept for the repair, which resets it with the other message-derived fields. */
    @Column(column = "lastMsgId")
    private String lastMsgId;

    public String getLocalConversationId() {
        return localConversationId;
    }

    public void setLocalConversationId(String localConversationId) {
        this.localConversationId = localConversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getEntityGroupType() {
        return entityGroupType;
    }

    public void setEntityGroupType(int entityGroupType) {
        this.entityGroupType = entityGroupType;
    }

    public int getUnreadCount() {
        return unReadCount;
    }

    public void setUnreadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getReadCursor() {
        return readCursor;
    }

    public void setReadCursor(long readCursor) {
        this.readCursor = readCursor;
    }
}
