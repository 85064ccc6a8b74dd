/*
 * Plain Jackson bean for a join request's JSON: the request's own id, the group's gid, a uri, a
 * status code and a message. Unknown keys are skipped, so extra fields from the server do not
 * break parsing.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A request to join a group, waiting for the group's approval.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRequest {

    /**
     * id names the request itself and is separate from gid, which names the group.
     */
    @JsonProperty("id")
    private long id;

    @JsonProperty("gid")
    private long gid;

    @JsonProperty("uri")
    private String uri;

    /**
     * status is a plain int, so it stays 0 when the key is missing, and 0 cannot be told apart
     * from an absent status.
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("message")
    private String message;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
