package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * A message of the user's inbox on the IM server that this device has received and acknowledged:
 * its inbox id and time (seconds). Missed messages are those between the kept inbox ids.
 */
@Table(name = "inbox")
public class InboxItem {

    /**
     * The inbox id is the row key, so saving the same inbox message again keeps one row for it.
     */
    @Id(column = "inbox_id")
    private long inboxId;

    /**
     * In seconds, unlike the milliseconds that Java clocks usually give.
     */
    @Column(column = "msg_time")
    private long msgTime;

    @Column(column = "tag")
    private String tag;

    public long getInboxId() {
        return inboxId;
    }

    public void setInboxId(long inboxId) {
        this.inboxId = inboxId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
