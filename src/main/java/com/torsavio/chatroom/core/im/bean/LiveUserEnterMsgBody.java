/*
 * Holds the payload of a user-entered chat event: a user id, a VIP level and a level. Jackson maps
 * each JSON key to its field and ignores unknown keys; the same three fields are written to and
 * read from a Parcel in one fixed order.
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
 * {"vip_level":11,"level":0}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveUserEnterMsgBody implements Parcelable {
    /**
     * vip_level : 11
     * level : 0
     */

    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("vip_level")
    private int vip_level;
    @JsonProperty("level")
    private int level;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is user_id, vip_level, level; the Parcel constructor reads in that same
        // order, so the two must change together.
        dest.writeString(this.user_id);
        dest.writeInt(this.vip_level);
        dest.writeInt(this.level);
    }

    public LiveUserEnterMsgBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * user_id is absent from the sample JSON, so after Jackson parsing it may be null, and it is
     * carried through the parcel as null.
     */
    protected LiveUserEnterMsgBody(Parcel in) {
        this.user_id = in.readString();
        this.vip_level = in.readInt();
        this.level = in.readInt();
    }

    /**
     * Used by Parcel to rebuild instances through the protected constructor; newArray gives an
     * array of null slots of the given size.
     */
    public static final Creator<LiveUserEnterMsgBody> CREATOR = new Creator<LiveUserEnterMsgBody>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public LiveUserEnterMsgBody createFromParcel(Parcel source) {
            return new LiveUserEnterMsgBody(source);
        }

        @Override
        public LiveUserEnterMsgBody[] newArray(int size) {
            return new LiveUserEnterMsgBody[size];
        }
    };
}
