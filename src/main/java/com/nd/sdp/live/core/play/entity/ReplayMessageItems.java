/*
 * Holds one message tied to a replay, read from JSON by Jackson and passed between Android
 * components as a Parcelable. The fields are plain values with matching getters and setters and no
 * derived state. replay_id is a String here while ReplayEntity keeps it as an int, so comparing
 * the two needs a conversion. Parcel writes and reads follow one fixed order.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

/**
 * Unknown JSON keys are skipped instead of causing a deserialization error.
 */
@Keep
@JsonIgnoreProperties (ignoreUnknown = true)
public class ReplayMessageItems extends BaseEntity {
    @JsonProperty("replay_id")
    private String replay_id;
    @JsonProperty("user_id")
    private String user_id;
    // barrage_time is an int and msg_time is a long. Each parcel call below uses the matching
    // writeInt or writeLong, so changing either type means changing both the write and the read.
    @JsonProperty("barrage_time")
    private int barrage_time;
    @JsonProperty("content")
    private String content;
    @JsonProperty("convmsgid")
    private String convmsgid;
    @JsonProperty("msg_time")
    private long msg_time;

    public String getReplay_id() {
        return replay_id;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getBarrage_time() {
        return barrage_time;
    }

    public void setBarrage_time(int barrage_time) {
        this.barrage_time = barrage_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConvmsgid() {
        return convmsgid;
    }

    public void setConvmsgid(String convmsgid) {
        this.convmsgid = convmsgid;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The order is replay id, user id, barrage time, content, message id, message time. The Parcel
    // constructor reads in that same order and must stay in step.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.replay_id);
        dest.writeString(this.user_id);
        dest.writeInt(this.barrage_time);
        dest.writeString(this.content);
        dest.writeString(this.convmsgid);
        dest.writeLong(this.msg_time);
    }

    public ReplayMessageItems() {
    }

    protected ReplayMessageItems(Parcel in) {
        this.replay_id = in.readString();
        this.user_id = in.readString();
        this.barrage_time = in.readInt();
        this.content = in.readString();
        this.convmsgid = in.readString();
        this.msg_time = in.readLong();
    }

    // Android uses this to rebuild items and arrays from a Parcel through the protected
    // constructor.
    public static final Parcelable.Creator<ReplayMessageItems> CREATOR = new Parcelable.Creator<ReplayMessageItems>() {
        @Override
        public ReplayMessageItems createFromParcel(Parcel source) {
            return new ReplayMessageItems(source);
        }

        @Override
        public ReplayMessageItems[] newArray(int size) {
            return new ReplayMessageItems[size];
        }
    };
}
