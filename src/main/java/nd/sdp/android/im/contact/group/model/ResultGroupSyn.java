/*
 * Jackson bean pairing the rev key with the Group entries listed under items; unknown keys are
 * ignored.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * The group list changes of the user between two revisions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSyn {

    /**
     * A primitive long, so it reads as 0 when rev is missing.
     */
    @JsonProperty("rev")
    private long rev;

    /**
     * Null, not empty, when items is absent; callers must check before iterating.
     */
    @JsonProperty("items")
    private List<Group> items;

    public long getRev() {
        return rev;
    }

    public void setRev(long rev) {
        this.rev = rev;
    }

    public List<Group> getItems() {
        return items;
    }

    public void setItems(List<Group> items) {
        this.items = items;
    }
}
