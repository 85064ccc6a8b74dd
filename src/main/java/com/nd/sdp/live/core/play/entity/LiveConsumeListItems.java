/*
 * One entry of a consumption list: reward amount, quantity, receiver, creation time, item name and
 * an item icon stored as a JSON string. Jackson fills it from JSON, ignoring unknown keys, and it
 * travels between components as a Parcelable. getItemIconPath parses the icon JSON, takes its
 * "thumbnail" entry and turns that into a download URL through CsManager. Any missing input or
 * failure along that path yields an empty string instead of an exception.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveConsumeListItems extends BaseEntity {

    @JsonProperty("reward_amount")
    private long reward_amount;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("receiver")
    private String receiver;

    @JsonProperty("create_time")
    private String create_time;

    @JsonProperty("item_name")
    private String item_name;

    @JsonProperty("item_icon")
    private String item_icon;

    public long getReward_amount() {
        return reward_amount;
    }

    public void setReward_amount(long reward_amount) {
        this.reward_amount = reward_amount;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_icon() {
        return item_icon;
    }

    /**
     * The result is "" when the icon is empty, the JSON yields no map, or any step throws.
     * Otherwise it is CsManager's download URL for the thumbnail id.
     */
    public String getItemIconPath() {
        String dentryId = "";
        try {
            String item_icon = getItem_icon();
            if (TextUtils.isEmpty(item_icon)) {
                return "";
            }
            // Parses the icon text into a map. A null result is handled next, and malformed text
            // that throws is caught below.
            Map map = JsonUtils.json2map(item_icon);
            if (map == null) {
                return "";
            }
            // Concatenating with "" turns any value into text, so {"thumbnail":"abc"} gives "abc"
            // and an absent key gives the text "null".
            dentryId = "" + map.get("thumbnail");
            return CsManager.getDownCsUrlByRangeDen(dentryId);
        } catch (Exception e) {
            return "";
        }

    }

    public void setItem_icon(String item_icon) {
        this.item_icon = item_icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long, int, then four strings, and the Parcel constructor must match it position
        // for position.
        dest.writeLong(this.reward_amount);
        dest.writeInt(this.quantity);
        dest.writeString(this.receiver);
        dest.writeString(this.create_time);
        dest.writeString(this.item_name);
        dest.writeString(this.item_icon);
    }

    public LiveConsumeListItems() {
    }

    /**
     * Reads back in writeToParcel order; the receiver string sits third, between quantity and
     * create_time.
     */
    protected LiveConsumeListItems(Parcel in) {
        this.reward_amount = in.readLong();
        this.quantity = in.readInt();
        this.receiver = in.readString();
        this.create_time = in.readString();
        this.item_name = in.readString();
        this.item_icon = in.readString();
    }

    /**
     * Required by the Parcelable contract to rebuild entries from a parcel and create typed arrays
     * of them.
     */
    public static final Parcelable.Creator<LiveConsumeListItems> CREATOR = new Parcelable.Creator<LiveConsumeListItems>() {
        @Override
        public LiveConsumeListItems createFromParcel(Parcel source) {
            return new LiveConsumeListItems(source);
        }

        @Override
        public LiveConsumeListItems[] newArray(int size) {
            return new LiveConsumeListItems[size];
        }
    };
}
