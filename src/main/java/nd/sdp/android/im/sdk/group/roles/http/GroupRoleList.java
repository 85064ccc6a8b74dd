package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The roles of a group as the group service lists them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRoleList {

    /**
     * The service lists the roles under "items"; the other fields of the answer are ignored.
     */
    @JsonProperty("items")
    private List<RoleInfo> roleList;

    /**
     * Null when the answer has no "items".
     */
    public List<RoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleInfo> roleList) {
        this.roleList = roleList;
    }
}
