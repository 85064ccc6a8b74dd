/*
 * Result of the barrage send made by LiveVipDanmakuSendDao, holding a business id and two
 * counters, num and max_num. Jackson fills it from JSON and ignores unknown keys. As a Parcelable
 * it writes three ints and reads them back in the same order.
 */
package com.nd.sdp.live.core.play.dao.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

@JsonIgnoreProperties( ignoreUnknown = true )
public class LiveVipDanmakuSendResp extends BaseEntity {

    /**
     * Typed as int here, while the DAO takes the business id as a String for the URL. A
     * non-numeric id in the response JSON would fail to map to this field.
     */
    @JsonProperty("business_id")
    private int business_id;

    /**
     * num and max_num are stored exactly as received; nothing here compares them or enforces num
     * not exceeding max_num.
     */
    @JsonProperty("num")
    private int num;

    @JsonProperty("max_num")
    private int max_num;


    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints in a fixed order: business_id, num, max_num. The Parcel constructor must read
        // them in that same sequence.
        dest.writeInt(this.business_id);
        dest.writeInt(this.num);
        dest.writeInt(this.max_num);
    }

    public LiveVipDanmakuSendResp() {
    }

    protected LiveVipDanmakuSendResp(Parcel in) {
        // Mirrors writeToParcel. Swapping any two reads would silently exchange values, because
        // all three fields are ints.
        this.business_id = in.readInt();
        this.num = in.readInt();
        this.max_num = in.readInt();
    }

    public static final Parcelable.Creator<LiveVipDanmakuSendResp> CREATOR = new Parcelable.Creator<LiveVipDanmakuSendResp>() {
        @Override
        public LiveVipDanmakuSendResp createFromParcel(Parcel source) {
            return new LiveVipDanmakuSendResp(source);
        }

        @Override
        public LiveVipDanmakuSendResp[] newArray(int size) {
            return new LiveVipDanmakuSendResp[size];
        }
    };
}
