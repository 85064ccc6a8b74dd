package nd.sdp.android.im.sdk.group.level.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The group levels the service defines now, and those that expired but are still shown on
 * groups that have them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupLevelInfoList {

    /**
     * Either list stays null when the reply leaves it out, so check for null before iterating.
     */
    @JsonProperty("items")
    private List<GroupLevelSetting> items;

    @JsonProperty("expires")
    private List<GroupLevelSetting> expires;

    public List<GroupLevelSetting> getItems() {
        return items;
    }

    public List<GroupLevelSetting> getExpires() {
        return expires;
    }

    @Override
    public String toString() {
        // Logs only the sizes, counting a missing list as 0, so level names do not fill the log.
        return "GroupLevelInfoList{items=" + (items == null ? 0 : items.size())
                + ", expires=" + (expires == null ? 0 : expires.size()) + "}";
    }
}
