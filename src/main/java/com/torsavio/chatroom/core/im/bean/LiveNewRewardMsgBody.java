/*
 * Holds the "message" part of an ENTERTAINMENT_REWARD chat event, as in the sample above. Jackson
 * fills it from JSON, matching each field to its @JsonProperty key and skipping keys it does not
 * know. It also travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the seven fields in the same order: item, quantity, receiver,
 * total_price, sender, double_hit, bid. CREATOR rebuilds instances through that constructor.
 */
package com.torsavio.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * //示例
 * value:{"type":4,
 "message":
 {
 "quantity":1,
 "bid":19,
 "item":{
 "item_id":1,
 "item_type":0,
 "item_name":"5个赞",
 "item_number":1,
 "bub_prefix":"赞",
 "bub_suffix":"1下！",
 "ranking":3
 },
 "double_hit":0,
 "total_price":0
 },
 "cmd":"ENTERTAINMENT_REWARD"}
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveNewRewardMsgBody implements Parcelable {
    /**
     * item : {"item_id":1,"item_type":0,"item_name":"5个赞",
     * "item_number":1,"bub_prefix":"赞","bub_suffix":"1下！","ranking":3}
     * quantity : 1
     * total_price : 0
     * double_hit : 0
     * bid : 19
     */

    @JsonProperty("item")
    private LiveNewRewardMsgBodyItem item;
    /**
     * The sample carries quantity 1 and bid 19; a key missing from the JSON leaves the int at 0.
     */
    @JsonProperty("quantity")
    private int quantity;
    /**
     * receiver and sender are not in the sample payload, so Jackson leaves them null unless the
     * JSON supplies them.
     */
    @JsonProperty("receiver")
    private String receiver;
    /**
     * total_price is a double on both sides of the parcel (writeDouble and readDouble), so its
     * position in the byte stream takes eight bytes rather than four.
     */
    @JsonProperty("total_price")
    private double total_price;
    @JsonProperty("sender")
    private String sender;
    @JsonProperty("double_hit")
    private int double_hit;
    @JsonProperty("bid")
    private int bid;

    public LiveNewRewardMsgBodyItem getItem() {
        return item;
    }

    public void setItem(LiveNewRewardMsgBodyItem item) {
        this.item = item;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getDouble_hit() {
        return double_hit;
    }

    public void setDouble_hit(int double_hit) {
        this.double_hit = double_hit;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested item is written as a Parcelable; a null item is written as a null marker and
        // comes back as null from readParcelable.
        dest.writeParcelable(this.item, flags);
        dest.writeInt(this.quantity);
        // writeString accepts null, and readString gives it back as null, so an absent receiver or
        // sender survives the round trip.
        dest.writeString(this.receiver);
        dest.writeDouble(this.total_price);
        dest.writeString(this.sender);
        dest.writeInt(this.double_hit);
        dest.writeInt(this.bid);
    }

    public LiveNewRewardMsgBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads must follow writeToParcel exactly. quantity, double_hit and bid are all ints, so
     * swapping two of them would not fail; it would quietly put each value in the wrong field.
     */
    protected LiveNewRewardMsgBody(Parcel in) {
        this.item = in.readParcelable(LiveNewRewardMsgBodyItem.class.getClassLoader());
        this.quantity = in.readInt();
        this.receiver = in.readString();
        this.total_price = in.readDouble();
        this.sender = in.readString();
        this.double_hit = in.readInt();
        this.bid = in.readInt();
    }

    /**
     * Parcel looks up this public static CREATOR by name to rebuild instances. newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<LiveNewRewardMsgBody> CREATOR = new Creator<LiveNewRewardMsgBody>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public LiveNewRewardMsgBody createFromParcel(Parcel source) {
            return new LiveNewRewardMsgBody(source);
        }

        @Override
        public LiveNewRewardMsgBody[] newArray(int size) {
            return new LiveNewRewardMsgBody[size];
        }
    };
}
