package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The revision of the group information on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSynInfoRev extends ResultGroupSynRev {
}
