package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One module setting of an exam: a module of its pages by type (1: Q&A, sharing, ...) and whether
 * it is open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewModuleSetting implements Serializable {

    /**
     * When settings share a type, ExpCoreUtil.isTypeStatusOpen reads only the first. A missing
     * type reads 0.
     */
    @JsonProperty("type")
    private int type;

    /**
     * A missing status reads false, i.e. closed.
     */
    @JsonProperty("status")
    private boolean statusOpen;

    public int getType() {
        return type;
    }

    public boolean isStatusOpen() {
        return statusOpen;
    }
}
