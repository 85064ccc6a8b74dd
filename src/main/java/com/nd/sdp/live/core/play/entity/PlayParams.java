package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the charging service answers when watching starts or is kept alive: the address to play
 * and the watch type (definition) it plays; a watch type below 0 means none was chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayParams implements Parcelable {

    /**
     * The service's key for the address to play.
     */
    @JsonProperty("playurl")
    private String playurl;

    @JsonProperty("watch_type")
    private int watch_type = -1;

    public PlayParams() {
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    /** Valid when it names an address to play. */
    public boolean isVaild() {
        return playurl != null && !playurl.isEmpty();
    }

    public int getCurrentWatchType() {
        return watch_type;
    }

    public void setWatch_type(int watch_type) {
        this.watch_type = watch_type;
    }

    @Override
    public String toString() {
        return "PlayParams{playurl='" + playurl + "', watch_type=" + watch_type + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string then an int; the Parcel constructor must read them in this same
        // order.
        dest.writeString(playurl);
        dest.writeInt(watch_type);
    }

    protected PlayParams(Parcel in) {
        playurl = in.readString();
        watch_type = in.readInt();
    }

    public static final Creator<PlayParams> CREATOR = new Creator<PlayParams>() {
        @Override
        public PlayParams createFromParcel(Parcel source) {
            return new PlayParams(source);
        }

        @Override
        public PlayParams[] newArray(int size) {
            return new PlayParams[size];
        }
    };
}
