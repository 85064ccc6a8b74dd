/*
 * Holds one interest group's details as read from JSON. Jackson fills the private fields through
 * their @JsonProperty keys and skips unknown keys, and since there are no setters, callers only
 * read the values through the getters.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown lets a payload carry extra keys without making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterestGroupDetail {
	/**
	 * 公共的 id
	 */
	@JsonProperty("rid")
	private long rid;
	/**
	 * 群id
	 */
	@JsonProperty("gid")
	private long groupId;
	/**
	 * 群号
	 */
	@JsonProperty("gno")
	private long groupNumber;

	/**
	 * 群名
	 */
	@JsonProperty("gname")
	private String groupName;
	/**
	 * 会话id
	 */
	@JsonProperty("convid")
	private long convid;
	/**
	 * 群简介
	 */
	@JsonProperty("introduction")
	private String introduction;
	/**
	 * 成员数量
	 */
	@JsonProperty("member_num")
	private int memberCount;

	/**
	 * Jackson needs this public no-argument constructor to create the object before it fills the
	 * annotated fields.
	 */
	public InterestGroupDetail(){}

	public long getRid() {
		return rid;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getGroupNumber() {
		return groupNumber;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * 获取群介绍
	 *
	 * @return 群介绍
	 */
	public String getIntroduction() {
		return introduction;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public long getConvid() {
		return convid;
	}
	
	
	/**
	 * These constants repeat the JSON keys used on the fields above, so a key changed in one place
	 * has to be changed in the other too.
	 */
	public static final String FIELD_GROUP_RID = "rid";
	public static final String FIELD_GROUP_ID = "gid";
	public static final String FIELD_GROUP_NO = "gno";
	public static final String FIELD_GROUP_NAME = "gname";
	public static final String FIELD_CONVERSATION_ID = "convid";
	public static final String FIELD_INTRODUCTION = "introduction";
	public static final String FIELD_MEMBER_COUNT = "member_num";
}
