/*
 * Payment-result details nested inside GiftSendResp, covering status and code strings, payment
 * channel and pay type, open, exempt and quick-pay flags, a message and an order id. Jackson fills
 * it from the "content" JSON object and skips unknown keys. As a Parcelable it writes nine values
 * in a fixed order and reads them back in that same order. Both booleans travel as single bytes.
 * The string fields may be null, and writeString and readString carry null through unchanged.
 */
package com.nd.sdp.live.core.play.dao.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

@JsonIgnoreProperties( ignoreUnknown = true )
public class GiftSendRespContent extends BaseEntity {

    @JsonProperty("status_code")
    private String status_code;

    @JsonProperty("code")
    private String code;

    @JsonProperty("to_open")
    private boolean to_open;

    @JsonProperty("payment_channel")
    private String payment_channel;

    @JsonProperty("pay_type")
    private String pay_type;

    @JsonProperty("exempt")
    private boolean exempt;

    /**
     * An int, unlike the two boolean flags beside it, so it is parcelled with writeInt rather than
     * as a byte.
     */
    @JsonProperty("quick_pay")
    private int quick_pay;

    @JsonProperty("message")
    private String message;

    @JsonProperty("order_id")
    private String order_id;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isTo_open() {
        return to_open;
    }

    public void setTo_open(boolean to_open) {
        this.to_open = to_open;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public boolean isExempt() {
        return exempt;
    }

    public void setExempt(boolean exempt) {
        this.exempt = exempt;
    }

    public int getQuick_pay() {
        return quick_pay;
    }

    public void setQuick_pay(int quick_pay) {
        this.quick_pay = quick_pay;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is part of the format. Each position here must line up with the same
        // position in the Parcel constructor, or every later field reads the wrong bytes.
        dest.writeString(this.status_code);
        dest.writeString(this.code);
        // Parcel has no boolean writer in this usage, so true is stored as byte 1 and false as
        // byte 0.
        dest.writeByte(this.to_open ? (byte) 1 : (byte) 0);
        dest.writeString(this.payment_channel);
        dest.writeString(this.pay_type);
        dest.writeByte(this.exempt ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quick_pay);
        dest.writeString(this.message);
        dest.writeString(this.order_id);
    }

    public GiftSendRespContent() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must be added at the same
     * position in both methods.
     */
    protected GiftSendRespContent(Parcel in) {
        this.status_code = in.readString();
        this.code = in.readString();
        // Any nonzero byte is treated as true, so byte 1 becomes true and byte 0 becomes false.
        this.to_open = in.readByte() != 0;
        this.payment_channel = in.readString();
        this.pay_type = in.readString();
        this.exempt = in.readByte() != 0;
        this.quick_pay = in.readInt();
        this.message = in.readString();
        this.order_id = in.readString();
    }

    /**
     * Required by the Parcelable contract. GiftSendResp reaches it through readParcelable to
     * rebuild the nested content.
     */
    public static final Parcelable.Creator<GiftSendRespContent> CREATOR = new Parcelable.Creator<GiftSendRespContent>() {
        @Override
        public GiftSendRespContent createFromParcel(Parcel source) {
            return new GiftSendRespContent(source);
        }

        @Override
        public GiftSendRespContent[] newArray(int size) {
            return new GiftSendRespContent[size];
        }
    };
}
