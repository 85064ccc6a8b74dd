package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

/**
 * A record of a turn: who drew, when, the prize won and its claim status (0 not claimed, 1 claimed
 * and waiting to be sent, 2 confirmed, 3 sent, 4 award details still to fill in). A draw that lets
 * the winner choose carries the prizes to pick from (optional_prizes). The winner's delivery
 * details (delivery_info, sent as JSON text) are a postal address (address_info) or the filled-in
 * award form (items).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecord extends Prize {
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("turn_id")
    private long turnId;
    @JsonProperty("create_date")
    private long createDate;
    @JsonProperty("status")
    private int status;
    @JsonProperty("optional_prizes")
    private List<Prize> optionalPrizes;
    /**
     * delivery_info reaches these two only through setDeliveryInfoNode below.
     */
    private DeliveryInfo deliveryInfo;
    private DeliveryInfoAward deliveryInfoAward;

    public long getUid() {
        return uid;
    }

    public long getTurnId() {
        return turnId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Prize> getOptionalPrizes() {
        return optionalPrizes;
    }

    public void setOptionalPrizes(List<Prize> optionalPrizes) {
        this.optionalPrizes = optionalPrizes;
    }

    /** The winner still has to choose one of the optional prizes. */
    public boolean needPickPrize() {
        // Null and an empty list both mean there is nothing to pick.
        return optionalPrizes != null && !optionalPrizes.isEmpty();
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public DeliveryInfoAward getDeliveryInfoAward() {
        return deliveryInfoAward;
    }

    public void setDeliveryInfoAward(DeliveryInfoAward deliveryInfoAward) {
        this.deliveryInfoAward = deliveryInfoAward;
    }

    /** Reads delivery_info, as JSON text or as an object. */
    @JsonProperty("delivery_info")
    public void setDeliveryInfoNode(JsonNode node) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // Non-empty text is parsed as JSON and an object is used as it is. Empty text or null
        // leaves both fields as they were. Text that is not valid JSON throws, which ends the
        // reading of the whole record.
        JsonNode info = node != null && node.isTextual() && !node.asText().isEmpty() ? mapper.readTree(node.asText()) : node;
        // Both fields are set when both keys are present. A missing key leaves its field
        // untouched.
        if (info != null && info.has("address_info")) {
            deliveryInfo = mapper.treeToValue(info, DeliveryInfo.class);
        }
        if (info != null && info.has("items")) {
            deliveryInfoAward = mapper.treeToValue(info, DeliveryInfoAward.class);
        }
    }
}
