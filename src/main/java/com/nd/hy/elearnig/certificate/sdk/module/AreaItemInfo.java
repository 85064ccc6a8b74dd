package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place of the address choice: a province, a city of it or a district of that (its code, its
 * name and the code of the place it is in; none for a province).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaItemInfo implements Serializable {

    @JsonProperty("code")
    private String code;
    @JsonProperty("name")
    private String name;
    /**
     * Null or empty for a province. queryChildren finds a place's children by comparing this to
     * the place's code.
     */
    @JsonProperty("parent_code")
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    /** The places as a list the choice can keep. */
    public static ArrayList<AreaItemInfo> convert2DataList(List<AreaItemInfo> areas) {
        return areas == null ? new ArrayList<AreaItemInfo>() : new ArrayList<AreaItemInfo>(areas);
    }
}
