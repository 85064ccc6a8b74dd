/*
 * Jackson bean for one page of notices: a count from total and GroupNotice objects from items;
 * unknown keys are ignored.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One page of the notices of a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupNoticeList {

    /**
     * Kept as received; nothing compares it with the number of items.
     */
    @JsonProperty("total")
    private int total;

    /**
     * Null rather than an empty list when the items key is absent.
     */
    @JsonProperty("items")
    private List<GroupNotice> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GroupNotice> getItems() {
        return items;
    }

    public void setItems(List<GroupNotice> items) {
        this.items = items;
    }
}
