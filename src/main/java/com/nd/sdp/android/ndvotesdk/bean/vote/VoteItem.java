package com.nd.sdp.android.ndvotesdk.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An option of a vote: its id, its text, an optional picture (a content service dentry) and how
 * many chose it; while it is edited on the publish page, the text typed (item char).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;

    /**
     * Not serialized: this is the text while it is typed on the publish page. Only itemText goes
     * to the service, so the text must be copied there before publishing.
     */
    @JsonIgnore
    private CharSequence itemChar;

    @JsonProperty("item_text")
    private String itemText;

    /**
     * Null for an option without a picture. ImageLoaderUtil turns the id into a download address.
     */
    @JsonProperty("dentry_id")
    private String dentryId;

    /**
     * There is no setter: the service counts the choices, and they are only read back.
     */
    @JsonProperty("vote_num")
    private int voteNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonIgnore
    public CharSequence getItemChar() {
        return itemChar;
    }

    @JsonIgnore
    public void setItemChar(CharSequence itemChar) {
        this.itemChar = itemChar;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public int getVoteNum() {
        return voteNum;
    }
}
