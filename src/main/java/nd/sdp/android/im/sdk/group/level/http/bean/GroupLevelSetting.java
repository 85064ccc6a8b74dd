/*
 * Holds one group level as the group service returns it in JSON, read from its "level" and "name"
 * fields; unknown fields are ignored.
 */
package nd.sdp.android.im.sdk.group.level.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One group level as the group service defines it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupLevelSetting {

    @JsonProperty("level")
    private int level;

    @JsonProperty("name")
    private String name;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
