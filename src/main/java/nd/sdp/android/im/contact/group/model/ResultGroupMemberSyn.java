/*
 * Jackson bean pairing a revision number from the rev key with the GroupMember entries from items;
 * unknown keys are dropped.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * The member changes of a group between two revisions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupMemberSyn {

    /**
     * A long that reads as 0 when rev is absent, so a zero revision and a missing one look the
     * same.
     */
    @JsonProperty("rev")
    private long rev;

    /**
     * Null when the JSON has no items key, so callers must check before iterating.
     */
    @JsonProperty("items")
    private List<GroupMember> items;

    public long getRev() {
        return rev;
    }

    public void setRev(long rev) {
        this.rev = rev;
    }

    public List<GroupMember> getItems() {
        return items;
    }

    public void setItems(List<GroupMember> items) {
        this.items = items;
    }
}
