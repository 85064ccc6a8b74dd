package nd.sdp.android.im.sdk.friend;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nd.sdp.android.im.sdk.group.Group;

/**
 * One of the current user's friends as the friend service describes it: the friend's uid, the
 * conversation with the friend, the remark name the user gave and the friend's tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friend implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("uri")
    private String userId;
    @JsonProperty("conv_id")
    private String convId;
    @JsonProperty("remark_name")
    private String remarkName;
    /**
     * Stays 0 when the answer has no tag_id.
     */
    @JsonProperty("tag_id")
    private long tagId;

    public Friend() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConvId() {
        return convId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public long getTagId() {
        return tagId;
    }

    /** Pinyin initials of the remark name. */
    @JsonIgnore
    public String getSimpleSequencer() {
        // Both keys are recomputed on every call, unlike Group's kept keys, and a null or empty
        // remark name gives "". The @JsonIgnore marks keep them out of the friend's Jackson JSON.
        return Group.toPinyin(remarkName, true);
    }

    /** Full pinyin of the remark name. */
    @JsonIgnore
    public String getFullSequencer() {
        return Group.toPinyin(remarkName, false);
    }
}
