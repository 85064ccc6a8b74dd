package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A member of a group: the member's uri and the id of the member's role in the group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMember implements Serializable {
    /**
     * Keep this value while the fields stay compatible. Changing it makes members serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("gid")
    private long gid;

    @JsonProperty("uri")
    private String uri;

    @JsonProperty("role_id")
    private int roleId;

    /** How the member came into the group (3: added with the department, who may not leave it). */
    @JsonProperty("add_type")
    private int addType;

    /**
     * Jackson needs this to build an empty member before filling the annotated fields.
     */
    public GroupMember() {
    }

    /**
     * addType has no setter, so a member built here keeps addType 0. Only JSON sets it.
     */
    public GroupMember(long gid, String uri, int roleId) {
        this.gid = gid;
        this.uri = uri;
        this.roleId = roleId;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getAddType() {
        return addType;
    }
}
