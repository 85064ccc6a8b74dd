/*
 * Base Jackson bean for a group's gid, conv_id and group_name keys. GroupDetail, AidGroupDB and
 * RelatedGroupDB extend it, so a key renamed here changes how all of them read JSON.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A related group as shown in the list of related groups.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedGroup {

    @JsonProperty("gid")
    private long gid;

    /**
     * conv_id is kept as a String, while gid is a long that reads as 0 when missing.
     */
    @JsonProperty("conv_id")
    private String convId;

    @JsonProperty("group_name")
    private String groupName;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
