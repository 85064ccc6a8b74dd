/*
 * Wraps the time string Jackson reads from the JSON, kept as text; null when the key is absent.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The answer service's time.
 */
public class ServerTime implements Serializable {

    @JsonProperty("time")
    private String time;

    public String getTime() {
        return time;
    }
}
