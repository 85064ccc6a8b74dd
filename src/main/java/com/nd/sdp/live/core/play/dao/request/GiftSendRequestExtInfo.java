/*
 * Jackson-mapped request fragment that carries a gift's price, VIP price, worth type, worth amount
 * and signature under JSON names identical to the field names. Unknown JSON properties are ignored
 * when it is read back. @Keep stops code shrinking from stripping the class, whose members are
 * reached only through reflection.
 */
package com.nd.sdp.live.core.play.dao.request;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

@JsonIgnoreProperties( ignoreUnknown = true )
@Keep
public class GiftSendRequestExtInfo extends MarsNetEntity {

    @JsonProperty("price")
    private int price;

     @JsonProperty("vip_price")
    private int vip_price;

     @JsonProperty("worth_type")
    private String worth_type ="CHANNEL_EMONEY";

     /**
      * Left at 0 when neither the setter nor the JSON supplies a value.
      */
     @JsonProperty("worth_amount")
    private int worth_amount;

     @JsonProperty("signature")
    private String signature;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public String getWorth_type() {
        return worth_type;
    }

    public void setWorth_type(String worth_type) {
        this.worth_type = worth_type;
    }

    public int getWorth_amount() {
        return worth_amount;
    }

    public void setWorth_amount(int worth_amount) {
        this.worth_amount = worth_amount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
