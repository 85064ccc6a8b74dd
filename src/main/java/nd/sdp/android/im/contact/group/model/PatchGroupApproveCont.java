package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to a join request: the status it moves to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatchGroupApproveCont {

    /**
     * Final with no no-argument constructor or setter, so Jackson only writes it out as the one
     * "status" key.
     */
    @JsonProperty("status")
    private final int status;

    public PatchGroupApproveCont(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
