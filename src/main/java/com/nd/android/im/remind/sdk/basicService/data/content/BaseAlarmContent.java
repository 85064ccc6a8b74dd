package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * One content of a reminder, as the remind service keeps it; "type" tells which kind it is.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = AlarmContentText.class, name = "text")})
public abstract class BaseAlarmContent implements Serializable {

    // A new kind of content needs its class listed under @JsonSubTypes with the "type" name the
    // service sends.
    private String mExtension;

    public String getExtension() {
        return mExtension;
    }

    public void setExtension(String pExtension) {
        mExtension = pExtension;
    }
}
