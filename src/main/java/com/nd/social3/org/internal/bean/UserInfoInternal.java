/*
 * Holds one organisation user together with the nodes the user belongs to, filled either by
 * Jackson from the user JSON or by the full constructor. The field initialisers give instances
 * that Jackson creates an empty node list and an empty ext_info map, and the constructor replaces
 * null arguments the same way. Only the constructor derives the organisation id: first from a node
 * item with isOrg set, else from an org_id entry in ext_info. JSON binding reads org_id directly.
 * The display name, the membership check and the setters all work on the stored fields.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user of the organisation with the nodes the user belongs to and every other value kept for
 * the user (ext_info).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoInternal implements UserInfo {

    /**
     * Maps user_id; the uid is also the last fallback of getDisplayName.
     */
    @JsonProperty("user_id")
    private long mUid;
    @JsonProperty("org_id")
    private long mOrgId;
    @JsonProperty("real_name")
    private String mRealName;
    /**
     * The _py key goes into the Short field and the _pinyin key into the Full field, and nick
     * names are paired the same way.
     */
    @JsonProperty("real_name_py")
    private String mRealNameShort;
    @JsonProperty("real_name_pinyin")
    private String mRealNameFull;
    @JsonProperty("nick_name")
    private String mNickName;
    @JsonProperty("nick_name_py")
    private String mNickNameShort;
    @JsonProperty("nick_name_pinyin")
    private String mNickNameFull;
    @JsonProperty("org_user_code")
    private String mUserCode;
    @JsonProperty("country_code")
    private String mCountryCode;
    @JsonProperty("mobile")
    private String mMobile;
    @JsonProperty("email")
    private String mEmail;
    @JsonProperty("telephone")
    private String mTelephone;
    @JsonProperty("passport")
    private String mPassport;
    @JsonProperty("id_card")
    private String mIdCard;
    @JsonProperty("signature")
    private String mSignature;
    @JsonProperty("gender")
    private int mGender;
    /**
     * contentAs makes Jackson build each node item as NodeItemInternal, because NodeItem is an
     * interface.
     */
    @JsonProperty("node_items")
    @JsonDeserialize(contentAs = NodeItemInternal.class)
    private List<NodeItem> mNodeItems = new ArrayList<>();
    /**
     * Initialised here so that a user read from JSON without ext_info still has a map.
     */
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();

    /**
     * Jackson's entry point; it does not run the organisation-id derivation done in the other
     * constructor.
     */
    public UserInfoInternal() {
    }

    /**
     * orgId is not a parameter, because it is derived from the node items and ext_info below.
     */
    public UserInfoInternal(long uid, String realName, String realNameShort, String realNameFull, String nickName,
                            String nickNameShort, String nickNameFull, String userCode, String countryCode,
                            String mobile, String email, String telephone, String passport, String idCard,
                            String signature, int gender, List<NodeItem> nodeItems, Map<String, Object> extInfo) {
        mUid = uid;
        mRealName = realName;
        mRealNameShort = realNameShort;
        mRealNameFull = realNameFull;
        mNickName = nickName;
        mNickNameShort = nickNameShort;
        mNickNameFull = nickNameFull;
        mUserCode = userCode;
        mCountryCode = countryCode;
        mMobile = mobile;
        mEmail = email;
        mTelephone = telephone;
        mPassport = passport;
        mIdCard = idCard;
        mSignature = signature;
        mGender = gender;
        // Null collections are replaced before the loop below, which would otherwise throw a
        // NullPointerException.
        mNodeItems = nodeItems == null ? new ArrayList<NodeItem>() : nodeItems;
        mExtInfo = extInfo == null ? new HashMap<String, Object>() : extInfo;
        // When several items are isOrg, the last one wins; for example, items for org 7 and then
        // org 9 leave mOrgId at 9.
        for (NodeItem item : mNodeItems) {
            if (item.isOrg()) {
                mOrgId = item.getOrgId();
            }
        }
        // ext_info is used only when no isOrg item gave a non-zero id. The value is parsed from
        // its string form, so a Long 42 and the text "42" both give 42, while "abc" or 4.2 fail to
        // parse.
        Object orgId = mExtInfo.get("org_id");
        if (mOrgId == 0 && orgId != null) {
            try {
                mOrgId = Long.parseLong(String.valueOf(orgId));
            } catch (NumberFormatException e) {
                // A value that cannot be parsed leaves the id at 0 instead of throwing from the
                // constructor.
                mOrgId = 0;
            }
        }
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public String getRealName() {
        return mRealName;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    /** The real name, else the nick name, else the uid. */
    @Override
    public String getDisplayName() {
        // Empty strings are skipped like null. Real name "" with nick "abc" shows "abc", and with
        // both empty, uid 1001 shows "1001".
        if (mRealName != null && !mRealName.isEmpty()) {
            return mRealName;
        }
        if (mNickName != null && !mNickName.isEmpty()) {
            return mNickName;
        }
        return String.valueOf(mUid);
    }

    @Override
    public String getSignature() {
        return mSignature;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    /**
     * Returns the live list, so a caller that modifies it also changes what belongsTo reports.
     */
    public List<NodeItem> getNodeItems() {
        return mNodeItems;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    /**
     * A null argument becomes a new empty map, which keeps getExtInfo non-null; mOrgId is not
     * recomputed from the new map.
     */
    public void setExtInfo(Map<String, Object> extInfo) {
        mExtInfo = extInfo == null ? new HashMap<String, Object>() : extInfo;
    }

    /** Whether the user belongs to the node (directly). */
    public boolean belongsTo(long nodeId) {
        // A linear scan of the direct node items only, so a parent of the user's department does
        // not match.
        for (NodeItem item : mNodeItems) {
            if (item.getNodeId() == nodeId) {
                return true;
            }
        }
        return false;
    }
}
