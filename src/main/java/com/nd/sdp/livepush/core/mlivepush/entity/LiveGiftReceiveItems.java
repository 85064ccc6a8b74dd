/*
 * Holds one received-gift entry mapped field by field from JSON, with unknown fields skipped. The
 * nested ext_info object is parsed into LiveGiftReceiveItemsExtInfo. Every field has a plain
 * getter and setter and no logic.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * entity
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class LiveGiftReceiveItems extends MarsNetEntity {
    /**
     * An int count that defaults to 0 when absent from the JSON.
     */
    @JsonProperty("quantity")
    private int quantity;
    /**
     * sender and sender_name are separate strings, and nothing here keeps one consistent with the
     * other.
     */
    @JsonProperty("sender")
    private String sender;
    /**
     * item_id and item_name are stored separately, and no lookup fills one from the other.
     */
    @JsonProperty("item_id")
    private String item_id;
    @JsonProperty("receiver_id")
    private String receiver_id;
    @JsonProperty("channel")
    private String channel;
    /**
     * An integer code passed through as received; no values are interpreted here.
     */
    @JsonProperty("double_hit")
    private int double_hit;
    @JsonProperty("sender_name")
    private String sender_name;
    /**
     * Jackson parses this as a nested object. It stays null when the JSON omits it, so readers of
     * getExt_info must handle null.
     */
    @JsonProperty("ext_info")
    private LiveGiftReceiveItemsExtInfo ext_info;
    @JsonProperty("item_name")
    private String item_name;
    /**
     * A raw string; no address is built from it here, unlike Broadcast.getBanner_url.
     */
    @JsonProperty("icon")
    private String icon;

    public LiveGiftReceiveItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getDouble_hit() {
        return double_hit;
    }

    public void setDouble_hit(int double_hit) {
        this.double_hit = double_hit;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public LiveGiftReceiveItemsExtInfo getExt_info() {
        return ext_info;
    }

    public void setExt_info(LiveGiftReceiveItemsExtInfo ext_info) {
        this.ext_info = ext_info;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
