/*
 * Jackson fills this bean from a group's JSON, taking the gid, conv_id and group_name keys through
 * RelatedGroup and the introduction key here, and dropping any unknown keys.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The group the server created or returned, with its conversation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetail extends RelatedGroup {

    /**
     * Stays null when the JSON has no introduction key.
     */
    @JsonProperty("introduction")
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
