/*
 * Response wrapper for sending a gift: an int status plus a nested GiftSendRespContent, mapped
 * from JSON by Jackson and passed between Android components as a Parcelable. The nested content
 * is written and rebuilt through its own Parcelable implementation, so both classes must stay in
 * step.
 */
package com.nd.sdp.live.core.play.dao.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

@JsonIgnoreProperties( ignoreUnknown = true )
public class GiftSendResp extends BaseEntity {

    @JsonProperty("status")
    private int status;

    @JsonProperty("content")
    private GiftSendRespContent content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GiftSendRespContent getContent() {
        return content;
    }

    public void setContent(GiftSendRespContent content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: int first, then the nested
        // parcelable.
        dest.writeInt(this.status);
        dest.writeParcelable(this.content, flags);
    }

    public GiftSendResp() {
    }

    protected GiftSendResp(Parcel in) {
        this.status = in.readInt();
        // GiftSendRespContent's class loader lets readParcelable find that class's CREATOR when
        // the parcel is unpacked.
        this.content = in.readParcelable(GiftSendRespContent.class.getClassLoader());
    }

    public static final Parcelable.Creator<GiftSendResp> CREATOR = new Parcelable.Creator<GiftSendResp>() {
        @Override
        public GiftSendResp createFromParcel(Parcel source) {
            return new GiftSendResp(source);
        }

        @Override
        public GiftSendResp[] newArray(int size) {
            return new GiftSendResp[size];
        }
    };
}
