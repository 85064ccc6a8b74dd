/*
 * Holds one gift entry of a reward message, filled by Jackson from its snake_case JSON keys and
 * handed between Android components as a Parcelable. Unknown JSON keys are skipped, so extra
 * server fields do not break parsing. writeToParcel and the Parcel constructor must agree on one
 * fixed field order.
 */
package com.torsavio.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The gift of a reward message: which gift, its name and icon (a JSON text naming its pictures),
 * its price, and the words of its bubble around the count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveNewRewardMsgBodyItem implements Parcelable {

    @JsonProperty("item_id")
    private int item_id;

    @JsonProperty("item_type")
    private int item_type;

    @JsonProperty("item_name")
    private String item_name;

    @JsonProperty("item_number")
    private int item_number;

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("new_price")
    private double new_price;

    @JsonProperty("bub_prefix")
    private String bub_prefix;

    @JsonProperty("bub_suffix")
    private String bub_suffix;

    @JsonProperty("ranking")
    private int ranking;

    /**
     * Needed explicitly because the Parcel constructor exists; Jackson builds the object through
     * it and then sets the annotated fields.
     */
    public LiveNewRewardMsgBodyItem() {
    }

    public int getItem_id() {
        return item_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getItem_number() {
        return item_number;
    }

    public String getIcon() {
        return icon;
    }

    public double getNew_price() {
        return new_price;
    }

    public String getBub_prefix() {
        return bub_prefix;
    }

    public String getBub_suffix() {
        return bub_suffix;
    }

    public int getRanking() {
        return ranking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (int, int, string, int, string, double, string, string, int) is the wire
        // format; changing it here without the same change in the Parcel constructor shifts every
        // later value onto the wrong field.
        dest.writeInt(item_id);
        dest.writeInt(item_type);
        dest.writeString(item_name);
        dest.writeInt(item_number);
        dest.writeString(icon);
        dest.writeDouble(new_price);
        dest.writeString(bub_prefix);
        dest.writeString(bub_suffix);
        dest.writeInt(ranking);
    }

    protected LiveNewRewardMsgBodyItem(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote.
        item_id = in.readInt();
        item_type = in.readInt();
        item_name = in.readString();
        item_number = in.readInt();
        icon = in.readString();
        new_price = in.readDouble();
        bub_prefix = in.readString();
        bub_suffix = in.readString();
        ranking = in.readInt();
    }

    /**
     * createFromParcel rebuilds through the protected constructor; newArray only allocates an
     * array of nulls of the asked size.
     */
    public static final Creator<LiveNewRewardMsgBodyItem> CREATOR = new Creator<LiveNewRewardMsgBodyItem>() {
        @Override
        public LiveNewRewardMsgBodyItem createFromParcel(Parcel source) {
            return new LiveNewRewardMsgBodyItem(source);
        }

        @Override
        public LiveNewRewardMsgBodyItem[] newArray(int size) {
            return new LiveNewRewardMsgBodyItem[size];
        }
    };
}
