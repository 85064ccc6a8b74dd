package com.nd.android.mycontact.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One sort rule of the org tree: the field compared, and its order ("asc", the default, or "desc").
 */
public class SortInfo {
    public static final String ORDER_DESC = "desc";

    @JsonProperty("key")
    public String key;

    @JsonProperty("order")
    public String order;

    public boolean isDesc() {
        // Any other value, null included, is ascending; case is ignored.
        return ORDER_DESC.equalsIgnoreCase(order);
    }
}
