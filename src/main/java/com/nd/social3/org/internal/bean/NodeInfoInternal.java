/*
 * Holds one organisation tree node, either read from JSON or built in code, and exposes it through
 * NodeInfo. Getter and setter auto-detection is turned off, so Jackson writes the annotated
 * private fields directly by their snake_case keys and ignores unknown keys. The full constructor
 * sets the same fields for nodes built without JSON, and getNodeAlias falls back to the name.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeInfo;

import java.util.Map;

/**
 * A node of the organisation tree: the organisation itself (isOrg 1) or a department.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeInfoInternal implements NodeInfo {

    /**
     * The long ids default to 0 when their key is missing from the JSON.
     */
    @JsonProperty("node_id")
    private long mNodeId;
    @JsonProperty("version")
    private int mVersion;
    @JsonProperty("parent_id")
    private long mParentId;
    @JsonProperty("org_id")
    private long mOrgId;
    @JsonProperty("node_name")
    private String mNodeName;
    @JsonProperty("node_alias")
    private String mNodeAlias;
    @JsonProperty("node_name_py")
    private String mNodeNamePy;
    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;
    /**
     * ext_info is taken as a free-form map and stays null when the key is absent.
     */
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo;
    @JsonProperty("order")
    private long mOrder;
    @JsonProperty("node_type")
    private String mNodeType;
    @JsonProperty("node_tag")
    private String mNodeTag;
    /**
     * is_org is read as an integer, and isOrg treats only 1 as the organisation itself, so 0, 2 or
     * a missing key all mean a department.
     */
    @JsonProperty("is_org")
    private int mIsOrg;

    /**
     * Jackson needs this constructor to create the instance before it sets the fields.
     */
    public NodeInfoInternal() {
    }

    /**
     * Stores each argument as given, without checking any value.
     */
    public NodeInfoInternal(long nodeId, int version, long parentId, long orgId, String nodeName, String nodeAlias,
                            String nodeNamePy, String nodeNamePinyin, Map<String, Object> extInfo, long order,
                            String nodeType, String nodeTag, int isOrg) {
        mNodeId = nodeId;
        mVersion = version;
        mParentId = parentId;
        mOrgId = orgId;
        mNodeName = nodeName;
        mNodeAlias = nodeAlias;
        mNodeNamePy = nodeNamePy;
        mNodeNamePinyin = nodeNamePinyin;
        mExtInfo = extInfo;
        mOrder = order;
        mNodeType = nodeType;
        mNodeTag = nodeTag;
        mIsOrg = isOrg;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    /** The alias when the node has one, else its name. */
    @Override
    public String getNodeAlias() {
        // An empty alias counts as none. For example, alias "" with name "Sales" returns "Sales",
        // and when both are null the result is null.
        return mNodeAlias == null || mNodeAlias.isEmpty() ? mNodeName : mNodeAlias;
    }

    public long getParentId() {
        return mParentId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    public long getOrder() {
        return mOrder;
    }

    public String getNodeType() {
        return mNodeType;
    }

    public boolean isOrg() {
        return mIsOrg == 1;
    }
}
