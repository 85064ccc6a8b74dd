package com.nd.ele.android.exp.core.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;

/**
 * The extra information of a marker's remark (an audio remark's duration in ms), kept by the mark
 * service as a JSON text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentExtraInfo {

    /**
     * Left at 0 when the JSON has no "duration".
     */
    @JsonProperty("duration")
    private long mDuration;

    /** The extra information read from its JSON, or null when there is none or it is unreadable. */
    public static CommentExtraInfo create(String extraInfoJson) {
        // Null and empty texts give null, not a default object.
        if (extraInfoJson == null || extraInfoJson.isEmpty()) {
            return null;
        }
        try {
            // Unknown fields are ignored by the class annotation, so only malformed or mistyped
            // JSON lands in the catch.
            return ObjectMapperUtils.getMapperInstance().readValue(extraInfoJson, CommentExtraInfo.class);
        } catch (IOException e) {
            return null;
        }
    }

    public long getDuration() {
        return mDuration;
    }
}
