package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A role of a group as the group service describes it (also kept as JSON in the role table).
 * A smaller id is a higher role; the owner role is marked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfo implements Serializable {
    /**
     * Fixed so that role objects serialized with this class stay readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These JSON names are the service's and the stored JSON's; renaming a Java field must keep
     * them.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("owner")
    private boolean owner;

    /** The rights of the role, as the group service gives them. */
    @JsonProperty("allow_edit_info")
    private boolean allowEditInfo;

    @JsonProperty("allow_invite")
    private boolean allowInvite;

    @JsonProperty("allow_grant_role")
    private boolean allowGrantRole;

    @JsonProperty("allow_set_request_policy")
    private boolean allowSetRequestPolicy;

    @JsonProperty("allow_delete_group_ad")
    private boolean allowDeleteGroupAD;

    @JsonProperty("allow_operate_group_ad")
    private boolean allowOperateGroupAD;

    /**
     * Jackson builds the object with this constructor, then fills the fields.
     */
    public RoleInfo() {
    }

    /**
     * Only id, name and owner are set; every right stays false.
     */
    public RoleInfo(int id, String name, boolean owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isAllowEditInfo() {
        return allowEditInfo;
    }

    public boolean isAllowInvite() {
        return allowInvite;
    }

    public boolean isAllowGrantRole() {
        return allowGrantRole;
    }

    public boolean isAllowSetRequestPolicy() {
        return allowSetRequestPolicy;
    }

    public boolean isAllowDeleteGroupAD() {
        return allowDeleteGroupAD;
    }

    public boolean isAllowOperateGroupAD() {
        return allowOperateGroupAD;
    }
}
