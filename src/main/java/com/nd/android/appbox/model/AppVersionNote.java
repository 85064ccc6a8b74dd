package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The notes of an app version, read from the version's note address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVersionNote {

    /**
     * The note is null when the answer has no "note".
     */
    @JsonProperty("note")
    public String note;
}
