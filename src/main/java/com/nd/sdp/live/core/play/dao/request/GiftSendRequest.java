package com.nd.sdp.live.core.play.dao.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The gift order sent to an anchor or a replay: which goods SKU ("goodsId_skuId"), how many, whether
 * it is a combo hit, and the price details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiftSendRequest extends MarsNetEntity {

    /**
     * item_id joins the goods and SKU ids as "goodsId_skuId", e.g. "g1_s2".
     */
    @JsonProperty("item_id")
    private String item_id;

    @JsonProperty("quantity")
    private int quantity;

    /**
     * double_hit is an int flag marking a combo hit.
     */
    @JsonProperty("double_hit")
    private int double_hit;

    /**
     * ext_info carries the price details of the order.
     */
    @JsonProperty("ext_info")
    private GiftSendRequestExtInfo ext_info;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getDouble_hit() {
        return double_hit;
    }

    public void setDouble_hit(int double_hit) {
        this.double_hit = double_hit;
    }

    public GiftSendRequestExtInfo getExt_info() {
        return ext_info;
    }

    public void setExt_info(GiftSendRequestExtInfo ext_info) {
        this.ext_info = ext_info;
    }
}
