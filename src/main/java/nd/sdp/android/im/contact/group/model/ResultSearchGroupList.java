/*
 * Jackson bean for one page of search results: the total key as a count and the Group objects
 * under items; unknown keys are ignored.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * One page of the groups found by a search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultSearchGroupList {

    /**
     * Stored as the server sends it; it is never compared with the size of items.
     */
    @JsonProperty("total")
    private int total;

    /**
     * Null when the JSON has no items key.
     */
    @JsonProperty("items")
    private List<Group> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Group> getItems() {
        return items;
    }

    public void setItems(List<Group> items) {
        this.items = items;
    }
}
