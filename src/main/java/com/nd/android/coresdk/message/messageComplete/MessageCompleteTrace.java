package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * What one run of fetching missed messages did (kept to look into a run afterwards).
 */
@Table(name = "complete_trace")
public class MessageCompleteTrace {

    /**
     * There is no accessor for the id here; only the ORM reads or writes it.
     */
    @Id(column = "id")
    private long id;

    @Column(column = "tag")
    private String tag;

    @Column(column = "time")
    private long time;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
