/*
 * Holds the payload of a VIP barrage chat event: status, sender id, VIP level, two counters and
 * the text. Jackson fills the fields from their @JsonProperty keys and skips unknown keys.
 * writeToParcel and the Parcel constructor keep one field order: status, user_id, vip_level, num,
 * max_num, msg.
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
 * {"status":0,"vip_level":11,"num":6380900801538900020,"max_num":9555,"msg":"再来一个！"}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveVipBarrageMsgBody implements Parcelable {

    /**
     * status : 0
     * vip_level : 11
     * num : 6380900801538900020
     * max_num : 9555
     * msg : 再来一个！
     */

    @JsonProperty("status")
    private int status;
    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("vip_level")
    private int vip_level;
    /**
     * num is a long because values like the sample 6380900801538900020 are far beyond the int
     * limit of 2147483647 yet still below the long limit of about 9.22e18.
     */
    @JsonProperty("num")
    private long num;
    /**
     * max_num is a long as well and is parcelled with writeLong, so it keeps its full width.
     */
    @JsonProperty("max_num")
    private long max_num;
    @JsonProperty("msg")
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public long getMax_num() {
        return max_num;
    }

    public void setMax_num(long max_num) {
        this.max_num = max_num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must have a matching read, in the same position, in the Parcel
        // constructor. Reading a long where an int was written would shift every later field.
        dest.writeInt(this.status);
        dest.writeString(this.user_id);
        dest.writeInt(this.vip_level);
        dest.writeLong(this.num);
        dest.writeLong(this.max_num);
        dest.writeString(this.msg);
    }

    public LiveVipBarrageMsgBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Restores the fields in write order. A null user_id or msg comes back as null through
     * readString.
     */
    protected LiveVipBarrageMsgBody(Parcel in) {
        this.status = in.readInt();
        this.user_id = in.readString();
        this.vip_level = in.readInt();
        this.num = in.readLong();
        this.max_num = in.readLong();
        this.msg = in.readString();
    }

    /**
     * The Parcelable machinery finds this public static CREATOR by name. createFromParcel
     * delegates to the constructor above.
     */
    public static final Creator<LiveVipBarrageMsgBody> CREATOR = new Creator<LiveVipBarrageMsgBody>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public LiveVipBarrageMsgBody createFromParcel(Parcel source) {
            return new LiveVipBarrageMsgBody(source);
        }

        @Override
        public LiveVipBarrageMsgBody[] newArray(int size) {
            return new LiveVipBarrageMsgBody[size];
        }
    };
}
