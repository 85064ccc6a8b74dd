/*
 * Serializable holder of a catalog or knowledge-point reference, which Jackson maps to the JSON
 * fields cata_type and cata_id.
 */
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The business part of the Q&A parameter: which catalog node or knowledge point a question is
 * asked about.
 */
public class BizParam implements Serializable {

    public static final String CATA_TYPE_CATALOG = "catalog";
    public static final String CATA_TYPE_KNOWLEDGE = "knowledge";

    @JsonProperty("cata_type")
    private String cataType;
    @JsonProperty("cata_id")
    private String cataId;

    public String getCataType() {
        return cataType;
    }

    public void setCataType(String cataType) {
        this.cataType = cataType;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public static class Builder {

        /**
         * build returns this same instance on every call and makes no copy, so two builds from one
         * builder share a single object.
         */
        private final BizParam mParam = new BizParam();

        public BizParam build() {
            return mParam;
        }
    }
}
