package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the server did with a request to join: joined at once, or waiting for approval.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultUserReq {

    /**
     * The server's integer code for the outcome; 0 when absent.
     */
    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
