package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's own settings of a group (how its messages are received).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupUserConf {

    /**
     * The server's integer code for how messages arrive; 0 when absent.
     */
    @JsonProperty("msg_config")
    private int msgConfig;

    public int getMsgConfig() {
        return msgConfig;
    }

    public void setMsgConfig(int msgConfig) {
        this.msgConfig = msgConfig;
    }
}
