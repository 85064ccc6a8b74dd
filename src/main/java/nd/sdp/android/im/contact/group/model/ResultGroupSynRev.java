package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The revision of the user's group list on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSynRev {

    /**
     * 0 when the key is absent.
     */
    @JsonProperty("rev")
    private long rev;

    public long getRev() {
        return rev;
    }

    public void setRev(long rev) {
        this.rev = rev;
    }
}
