/*
 * Read-only node record that Jackson fills from JSON, mapping snake_case keys such as node_id,
 * parent_id and node_path onto private fields and skipping unknown keys. There are no setters, so
 * after binding the object only exposes values; an absent key leaves a number at 0 and a reference
 * at null. Tag ids and update time pass through custom deserializers, and tag ids also through a
 * custom serializer, so their JSON form can differ from the Java type stored here.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.internal.bean.serialize.ServiceTimeDeserialize;
import com.nd.uc.account.internal.bean.serialize.TagIdsDeserialize;
import com.nd.uc.account.internal.bean.serialize.TagIdsSerialize;

import java.util.Map;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)

public class NodeInternal implements Node {

	@JsonProperty("node_id")
	private long mNodeId;

	@JsonProperty("parent_id")
	private long mParentId;

	@JsonProperty("org_id")
	private long mOrgId;

	@JsonProperty("node_name")
	private String mNodeName;

	@JsonProperty("node_path")
	private String mNodePath;

	@JsonProperty("node_type")
	private String mNodeType;

	@JsonProperty("seq")
	private String mSeq;

	@JsonProperty("node_name_py")
	private String mNodeNamePy;

	@JsonProperty("node_name_pinyin")
	private String mNodeNamePinyin;

	/**
	 * Free-form extra data kept as a generic map. Its getter returns this same map, not a copy.
	 */
	@JsonProperty("ext_info")
	private Map<String, Object> mExtInfo;

	/**
	 * Stored as one String whose layout TagIdsDeserialize sets on input and TagIdsSerialize
	 * reverses on output, so the two must change together.
	 */
	@JsonProperty("tag_ids")
	@JsonDeserialize(using = TagIdsDeserialize.class)
	@JsonSerialize(using = TagIdsSerialize.class)
	private String mTagIds;

	/**
	 * ServiceTimeDeserialize turns the JSON value into this long. No serializer is set for this
	 * field, so output writes the plain number.
	 */
	@JsonProperty("update_time")
	@JsonDeserialize(using = ServiceTimeDeserialize.class)
	private long mUpdateTime;

	public NodeInternal() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public long getNodeId() {
		return mNodeId;
	}

	@Override
	public String getNodeName() {
		return mNodeName;
	}

	@Override
	public String getNodePath() {
		return mNodePath;
	}

	public long getParentId() {
		return mParentId;
	}

	public long getOrgId() {
		return mOrgId;
	}

	public String getSeq() {
		return mSeq;
	}

	public String getNodeType() {
		return mNodeType;
	}

	public String getNodeNamePy() {
		return mNodeNamePy;
	}

	public String getNodeNamePinyin() {
		return mNodeNamePinyin;
	}

	public Map<String, Object> getExtInfo() {
		return mExtInfo;
	}

	public String getTagIds() {
		return mTagIds;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}
}
