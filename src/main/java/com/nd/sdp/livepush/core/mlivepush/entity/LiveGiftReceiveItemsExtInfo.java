/*
 * Holds the value details nested under a gift entry's ext_info: three integer amounts and a
 * worth_type string. Each is mapped from JSON by name, with unknown fields skipped.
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
public class LiveGiftReceiveItemsExtInfo extends MarsNetEntity {
    /**
     * price, vip_price and worth_amount are plain ints that default to 0 when absent. Nothing here
     * chooses between them or does arithmetic on them.
     */
    @JsonProperty("worth_amount")
    private int worth_amount;
    @JsonProperty("price")
    private int price;
    /**
     * A free string kept as received; nothing here checks it against fixed values.
     */
    @JsonProperty("worth_type")
    private String worth_type;
    @JsonProperty("vip_price")
    private int vip_price;

    public LiveGiftReceiveItemsExtInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getWorth_amount() {
        return worth_amount;
    }

    public void setWorth_amount(int worth_amount) {
        this.worth_amount = worth_amount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWorth_type() {
        return worth_type;
    }

    public void setWorth_type(String worth_type) {
        this.worth_type = worth_type;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }
}
