/*
 * A Jackson bean holding a list of object type strings under the JSON key object_types; unknown
 * keys in incoming JSON are skipped instead of failing the read.
 */
package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The object types a user list of interactions is asked for. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtInterActionObjectTypes implements Serializable {
    /**
     * Null until set; the setter keeps the caller's list itself, not a copy.
     */
    @JsonProperty("object_types")
    private List<String> objectTypes;

    public List<String> getObjectTypes() {
        return objectTypes;
    }

    public void setObjectTypes(List<String> objectTypes) {
        this.objectTypes = objectTypes;
    }
}
