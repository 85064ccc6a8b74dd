package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The newest version of an installed app: its name, notes (text or address), whether it is a
 * beta or forced, and its full package (md5, size) and patch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Missing keys leave strings null and numbers 0, since unknown keys are ignored.
     */
    @JsonProperty("ver_name")
    public String verName;

    @JsonProperty("note")
    public String note;

    @JsonProperty("note_url")
    public String noteUrl;

    /**
     * The beta and forced flags are ints, and an absent flag reads as 0.
     */
    @JsonProperty("is_beta")
    public int isBeta;

    @JsonProperty("is_force")
    public int isForce;

    @JsonProperty("md5")
    public String md5;

    @JsonProperty("size")
    public int size;

    /**
     * The patch is null when the answer offers none.
     */
    @JsonProperty("patch")
    public Patch patch;

    /** The patch from the installed version. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Patch implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("url")
        public String url;

        @JsonProperty("md5")
        public String md5;

        @JsonProperty("size")
        public int size;
    }
}
