package com.nd.module_cloudalbum.sdk.bean.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * What the album shows of an IM group: its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupBaseInfo implements Serializable {
    /**
     * Only the group name is read; every other property of the group's JSON is ignored.
     */
    @JsonProperty("gname")
    private String gname;

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
