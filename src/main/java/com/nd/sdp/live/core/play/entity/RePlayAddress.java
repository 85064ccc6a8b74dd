/*
 * One replay address that Jackson can read from JSON or Android can pass as a Parcelable. Jackson
 * or init fill the three strings. writeToParcel and the Parcel constructor carry them in the order
 * id, title, url, and CREATOR rebuilds an instance from a Parcel.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One playable address of a replay: its id, title and video address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RePlayAddress implements Parcelable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("url")
    private String url;

    /**
     * Public no-argument constructor, used by Jackson and before init, since the Parcel
     * constructor is protected.
     */
    public RePlayAddress() {
    }

    public void init(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order; changing one side alone would put
        // the id into title and the title into url.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
    }

    protected RePlayAddress(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<RePlayAddress> CREATOR = new Creator<RePlayAddress>() {
        @Override
        public RePlayAddress createFromParcel(Parcel source) {
            return new RePlayAddress(source);
        }

        @Override
        public RePlayAddress[] newArray(int size) {
            return new RePlayAddress[size];
        }
    };
}
