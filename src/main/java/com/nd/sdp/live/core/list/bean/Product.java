package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A watch product (a definition or the audio-only line) the live service offers: its id, name and
 * description ("audio" names the audio-only one).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {

    @JsonProperty("pid")
    public int pid;

    @JsonProperty("name")
    public String name;

    /**
     * Compared with "audio" to tell the audio-only product from the definitions.
     */
    @JsonProperty("desc")
    public String desc;
}
