package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The users that could not be invited into the group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupInvite {

    /**
     * Null when the key is absent; an empty list means every user was invited.
     */
    @JsonProperty("items")
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
