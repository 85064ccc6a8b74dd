package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How an installed app is started on this platform: its package (and activity,
 * "package/activity") and the parameters handed to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformCfg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the raw "package" or "package/activity" string that PacketLaunchInfo parses.
     */
    @JsonProperty("packet_name")
    public String packetName;

    /**
     * The parameters are kept as the service sends them.
     */
    @JsonProperty("packet_param")
    public String packetParam;
}
