/*
 * Institution record that Jackson fills directly from snake_case keys such as inst_id and
 * tag_dimension_group_id, skipping unknown keys; callers read it through the Institution
 * interface. Only the id and the tag dimension group id have getters. The code, name, description,
 * contact and mobile fields are bound from JSON but no shown method exposes them.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.Institution;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionInternal implements Institution {

    @JsonProperty("inst_id")
    private long mInstId;
    @JsonProperty("inst_code")
    private String mInstCode;
    @JsonProperty("inst_name")
    private String mInstName;
    @JsonProperty("description")
    private String mDescription;
    @JsonProperty("contact")
    private String mContact;
    @JsonProperty("mobile")
    private String mMobile;
    @JsonProperty("tag_dimension_group_id")
    private long mTagDimensionGroupId;

    public InstitutionInternal() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getInstId() {
        return mInstId;
    }

    @Override
    public long getTagDimensionGroupId() {
        return mTagDimensionGroupId;
    }

}
