package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A group related to the user (e.g. of the user's organisation), as the server lists it and the local table keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedGroupDB extends RelatedGroup {

    /**
     * The server's integer kind of relation; 0 when absent.
     */
    @JsonProperty("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
