package com.nd.android.coresdk.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

import java.io.Serializable;

/**
 * An agent account (an app or platform assistant that talks in IM), stored in the common
 * database keyed by its uri.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "AgentUser")
public class AgentUser implements Serializable {
    /**
     * A fixed version id keeps Java-serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** The agent's IM uri. */
    @JsonProperty("uri")
    @Id(column = "uri")
    private String uri;

    /** Kind of agent, e.g. "PSP" for an official account. */
    @JsonProperty("agent")
    private String agent;

    /** Page opened from the agent's notifications. */
    @JsonProperty("url")
    private String url;

    /** Whether the agent's notification account may still open its page. */
    @JsonProperty("notify_account_valid")
    private boolean notifyAccountValid;

    public String getUri() {
        return uri;
    }

    /**
     * AgentUserManager sets this to the requested uri after a service read, so the stored key
     * matches the lookup key.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNotifyAccountValid() {
        return notifyAccountValid;
    }

    /**
     * A primitive, so a response without notify_account_valid reads as false.
     */
    public void setNotifyAccountValid(boolean notifyAccountValid) {
        this.notifyAccountValid = notifyAccountValid;
    }
}
