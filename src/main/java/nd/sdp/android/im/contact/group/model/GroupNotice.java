/*
 * Jackson reads a notice's JSON into this bean, taking the title and content keys through
 * PostGroupNotice and the notice_id and create_time keys here; unknown keys are ignored.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One notice of a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNotice extends PostGroupNotice {

    /**
     * This is a primitive long, so a missing notice_id reads as 0, not null, and 0 cannot be told
     * apart from an absent id.
     */
    @JsonProperty("notice_id")
    private long noticeId;

    @JsonProperty("create_time")
    private long createTime;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
