/*
 * Carries member strings and integer roles, which Jackson writes as "members" and "roles". The
 * constructor copies the given lists, so later changes to the arguments don't reach it.
 */
package nd.sdp.android.im.sdk.group.grank;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Grank {
    @JsonProperty("members")
    private List<String> members = new ArrayList<>();

    @JsonProperty("roles")
    private List<Integer> roles = new ArrayList<>();

    public Grank(List<String> _members, List<Integer> _roles) {
        members.addAll(_members);
        roles.addAll(_roles);
    }
}
