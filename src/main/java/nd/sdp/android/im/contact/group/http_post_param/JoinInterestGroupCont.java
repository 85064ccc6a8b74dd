/*
 * A JSON request body with the single field rid, which Jackson writes under that key.
 */
package nd.sdp.android.im.contact.group.http_post_param;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinInterestGroupCont {
    @JsonProperty("rid")
    long rid;

    public static final String RID = "rid";

    public JoinInterestGroupCont(long rid) {
        this.rid = rid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
