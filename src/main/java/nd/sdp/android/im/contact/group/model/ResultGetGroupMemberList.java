/*
 * Jackson bean for one page of members: a count from the total key and the page's GroupMember
 * objects from items; unknown keys are ignored.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * One page of the members of a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupMemberList {

    /**
     * total is stored as sent and is never checked against the size of items.
     */
    @JsonProperty("total")
    private int total;

    /**
     * Null, not empty, when the JSON lacks items, so callers must check before iterating.
     */
    @JsonProperty("items")
    private List<GroupMember> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GroupMember> getItems() {
        return items;
    }

    public void setItems(List<GroupMember> items) {
        this.items = items;
    }
}
