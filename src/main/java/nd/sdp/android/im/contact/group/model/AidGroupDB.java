package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A group the user helps in (assistant groups), as kept in the local table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AidGroupDB extends RelatedGroup {
}
