package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A gift that reached the user: what, how many, from whom, of which log type, with what voice. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemLog {

    /**
     * An absent type id reads as 0, and prepareItemTypeData skips it.
     */
    @JsonProperty("item_type_id")
    private long itemTypeId;
    @JsonProperty("amount")
    private int amount;
    @JsonProperty("from_uid")
    private String fromUid;
    @JsonProperty("type")
    private String type;
    /**
     * The voice is null when the log carries none.
     */
    @JsonProperty("voice")
    private String voice;

    public long getItemTypeId() {
        return itemTypeId;
    }

    public int getAmount() {
        return amount;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getType() {
        return type;
    }

    public String getVoice() {
        return voice;
    }
}
