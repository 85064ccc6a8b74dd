/*
 * Jackson bean for the child areas of one area code; both classes ignore unknown keys and have
 * only getters, so Jackson fills their annotated private fields.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The areas under one parent area: each with its code, its name and its parent's code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaList {
    @JsonProperty("items")
    private List<Area> items;

    public List<Area> getItems() {
        return items;
    }

    /**
     * Static, so Jackson can create it without an enclosing AreaList instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Area {
        @JsonProperty("code")
        private String code;
        @JsonProperty("name")
        private String name;
        /**
         * Holds the parent's area code, so a picked area's code can be passed to getAreaList to
         * fetch the level below it.
         */
        @JsonProperty("parent_id")
        private String parentId;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }
    }
}
