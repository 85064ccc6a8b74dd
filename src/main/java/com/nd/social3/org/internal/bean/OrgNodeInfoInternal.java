/*
 * Maps one department's JSON into OrgNodeInfo for read-only use. IncreaseSyncDelegate reads each
 * node's children list into this type through OrgRest.list, then follows getNodeId to walk further
 * down the tree.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.OrgNodeInfo;

import java.util.Map;

/**
 * A department of an organisation, read from the account service's node JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgNodeInfoInternal implements OrgNodeInfo {

    /**
     * Absent numeric keys leave 0, so a node without parent_id appears to be a child of id 0.
     */
    @JsonProperty("node_id")
    private long mNodeId;
    @JsonProperty("parent_id")
    private long mParentId;
    @JsonProperty("node_name")
    private String mNodeName;
    @JsonProperty("node_name_py")
    private String mNodeNamePy;
    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;
    @JsonProperty("node_type")
    private String mNodeType;
    /**
     * seq is kept exactly as the string that was sent, and nothing here parses it as a number.
     */
    @JsonProperty("seq")
    private String mSeq;
    /**
     * ext_info stays null when its key is missing, unlike UserInfoInternal, which defaults it to
     * an empty map.
     */
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo;

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public long getParentId() {
        return mParentId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    @Override
    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public String getSeq() {
        return mSeq;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }
}
