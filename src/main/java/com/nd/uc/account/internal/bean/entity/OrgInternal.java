/*
 * Organisation record bound by Jackson from snake_case JSON keys, skipping unknown ones, and read
 * mainly through the Org interface. Besides plain fields it carries a nested list of
 * OrgRelationInternal items and an ext_info map. Tag ids and update time pass through custom
 * deserializers. Only those two have setters, so callers can adjust them after binding while every
 * other field keeps what the JSON supplied. toString serialises the whole object back to JSON and
 * falls back to Object's text if that fails.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.internal.bean.serialize.ServiceTimeDeserialize;
import com.nd.uc.account.internal.bean.serialize.TagIdsDeserialize;
import com.nd.uc.account.internal.bean.serialize.TagIdsSerialize;
import com.nd.uc.account.internal.util.JsonUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgInternal implements Org {

	@JsonProperty("org_id")
	private long mOrgId;

	@JsonProperty("org_name")
	private String mOrgName;

	@JsonProperty("org_name_py")
	private String mOrgNamePy;

	@JsonProperty("org_name_pinyin")
	private String mOrgNamePinyin;

	@JsonProperty("org_identity")
	private String mOrgIdentity;

	@JsonProperty("contact")
	private String mContact;

	@JsonProperty("mobile")
	private String mMobile;

	@JsonProperty("website")
	private String mWebsite;

	/**
	 * The three area-code levels are separate strings, each bound from its own key and returned by
	 * its own getter.
	 */
	@JsonProperty("area_code_level_one")
	private String mAreaCodeLevelOne;

	@JsonProperty("area_code_level_two")
	private String mAreaCodeLevelTwo;

	@JsonProperty("area_code_level_three")
	private String mAreaCodeLevelThree;

	@JsonProperty("address")
	private String mAddress;

	/**
	 * Longitude and latitude are kept as the strings sent, not parsed into numbers.
	 */
	@JsonProperty("longitude")
	private String mLongitude;

	@JsonProperty("latitude")
	private String mLatitude;

	/**
	 * Stays 0 when person_join_type is missing from the JSON.
	 */
	@JsonProperty("person_join_type")
	private int mPersonJoinType;

	@JsonProperty("ext_info")
	private Map<String, Object> mExtInfo;

	@JsonProperty("tag_ids")
	@JsonDeserialize(using = TagIdsDeserialize.class)
	@JsonSerialize(using = TagIdsSerialize.class)
	private String mTagIds;

	/**
	 * Jackson builds one OrgRelationInternal per array element. A missing key leaves this null
	 * rather than an empty list.
	 */
	@JsonProperty("org_relation")
	private List<OrgRelationInternal> mOrgRelation;

	@JsonProperty("node_type")
	private String mNodeType;

	@JsonProperty("org_code")
	private String mOrgCode;

	@JsonProperty("type_name")
	private String mTypeName;

	@JsonProperty("update_time")
	@JsonDeserialize(using = ServiceTimeDeserialize.class)
	private long mUpdateTime;

	public OrgInternal() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getTagIds() {
		return mTagIds;
	}

	/**
	 * The value set here is written through TagIdsSerialize on output. It should therefore use the
	 * same String layout that binding from JSON stores in this field.
	 */
	public void setTagIds(String pTagIds) {
		mTagIds = pTagIds;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

    /**
     * Replaces the value parsed by ServiceTimeDeserialize. On output this long is written as a
     * plain number.
     */
    public void setUpdateTime(long pUpdateTime) {
		mUpdateTime = pUpdateTime;
	}

	@Override
	public long getOrgId() {
		return mOrgId;
	}

	@Override
	public String getOrgName() {
		return mOrgName;
	}

	public String getOrgNamePy() {
		return mOrgNamePy;
	}

	public String getOrgNamePinyin() {
		return mOrgNamePinyin;
	}

	public String getOrgIdentity() {
		return mOrgIdentity;
	}

	public String getContact() {
		return mContact;
	}

	public String getMobile() {
		return mMobile;
	}

	public String getWebsite() {
		return mWebsite;
	}

	public String getAreaCode() {
		return "";
	}

	public String getAddress() {
		return mAddress;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public String getLatitude() {
		return mLatitude;
	}

	@Override
	public int getPersonJoinType() {
		return mPersonJoinType;
	}

	@Override
	public Map<String, Object> getExtInfo() {
		return mExtInfo;
	}

	/**
	 * Returns the bound list itself, so a caller's changes to it show in this object.
	 */
	public List<OrgRelationInternal> getOrgRelation() {
		return mOrgRelation;
	}

	@Override
	public String getNodeType() {
		return mNodeType;
	}

    @Override
    public String getTypeName() {
        return mTypeName;
    }

    @Override
    public String getOrgCode() {
        return mOrgCode;
    }

    @Override
	public String getAreaCodeLevelOne() {
		return mAreaCodeLevelOne;
	}

	@Override
	public String getAreaCodeLevelTwo() {
		return mAreaCodeLevelTwo;
	}

	@Override
	public String getAreaCodeLevelThree() {
		return mAreaCodeLevelThree;
	}

	/**
	 * Serialises through JsonUtil.obj2json. On IOException it prints the trace and returns
	 * Object's class-and-hash text instead of throwing.
	 */
	@Override
	public String toString() {
		try {
			return JsonUtil.obj2json(this);
		} catch (IOException e) {
			e.printStackTrace();
			return super.toString();
		}
	}
}
