package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to leaving an interest group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterestGroupUninterestRequest extends ResultUserReq {
}
