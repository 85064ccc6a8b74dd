/*
 * Holds a picture's address and file type and carries them between components as a Parcelable. The
 * private Parcel constructor reads url then ext in the order writeToParcel writes them, and
 * CREATOR uses it to rebuild instances.
 */
package com.nd.schoollife.bussiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture the image browser shows: its address (a local path or a content-service id) and its file type. */
public class BigImageInfo implements Parcelable {

    private String url;
    private String ext;

    public BigImageInfo() {
    }

    private BigImageInfo(Parcel in) {
        url = in.readString();
        // Reads must follow the write order in writeToParcel; swapping them would exchange the two
        // fields.
        ext = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(ext);
    }

    public static final Creator<BigImageInfo> CREATOR = new Creator<BigImageInfo>() {
        @Override
        public BigImageInfo createFromParcel(Parcel in) {
            return new BigImageInfo(in);
        }

        @Override
        public BigImageInfo[] newArray(int size) {
            return new BigImageInfo[size];
        }
    };
}
