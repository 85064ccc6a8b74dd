package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a request to join an interest group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterestGroupJoinRequest extends ResultUserReq {
}
