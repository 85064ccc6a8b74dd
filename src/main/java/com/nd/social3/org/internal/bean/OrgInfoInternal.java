/*
 * Maps an organisation's JSON into OrgInfo and reads its related parents as a list of the nested
 * Relation type. Getters and setters are not auto-detected, so each @JsonProperty field is written
 * directly. Unknown keys are skipped, so extra server fields do not fail the read. The class
 * declares no setters and no constructor with arguments, so its values come from deserialization.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.social3.org.OrgInfo;
import com.nd.social3.org.OrgRelation;

import java.util.List;
import java.util.Map;

/**
 * An organisation, read from the account service's organisation JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgInfoInternal implements OrgInfo {

    @JsonProperty("org_id")
    private long mOrgId;
    @JsonProperty("org_name")
    private String mOrgName;
    @JsonProperty("org_name_py")
    private String mOrgNamePy;
    @JsonProperty("org_name_pinyin")
    private String mOrgNamePinyin;
    @JsonProperty("node_type")
    private String mNodeType;
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo;
    /**
     * contentAs makes Jackson build each element as a Relation. A missing key leaves the list
     * null, so getOrgRelation can return null.
     */
    @JsonProperty("org_relation")
    @JsonDeserialize(contentAs = Relation.class)
    private List<Relation> mOrgRelation;

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public String getOrgName() {
        return mOrgName;
    }

    @Override
    public String getOrgNamePy() {
        return mOrgNamePy;
    }

    @Override
    public String getOrgNamePinyin() {
        return mOrgNamePinyin;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    @Override
    public List<? extends OrgRelation> getOrgRelation() {
        return mOrgRelation;
    }

    /**
     * Relation has no JsonAutoDetect of its own, but its one annotated field is still bound; only
     * parent_id is kept from each entry.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Relation implements OrgRelation {
        @JsonProperty("parent_id")
        private long mParentId;

        @Override
        public long getParentId() {
            return mParentId;
        }
    }
}
