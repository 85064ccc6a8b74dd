/*
 * Holds one user record decoded from the account service's JSON and exposes it through the User
 * interface as read-only getters. Jackson maps only the private fields, each under its own
 * @JsonProperty key, because getter and setter auto-detection is switched off. Fields the payload
 * omits keep Java defaults (0 for numbers, null for references), and unknown keys are skipped.
 * birthday, update_time and tag_ids pass through custom deserializers, and birthday and tag_ids
 * also through custom serializers. toString renders the object back to text through JsonUtil.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.internal.bean.serialize.BirthTimeDeserialize;
import com.nd.uc.account.internal.bean.serialize.BirthTimeSerialize;
import com.nd.uc.account.internal.bean.serialize.ServiceTimeDeserialize;
import com.nd.uc.account.internal.bean.serialize.TagIdsDeserialize;
import com.nd.uc.account.internal.bean.serialize.TagIdsSerialize;
import com.nd.uc.account.internal.util.JsonUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInternal implements User {

    /**
     * Numeric here, while the login response carries user_id as a string, so the two ids are not
     * interchangeable without conversion.
     */
    @JsonProperty("user_id")
    private long mUid;

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("org_name")
    private String mOrgName;

    @JsonProperty("org_code")
    private String mOrgCode;

    @JsonProperty("account_id")
    private long mAccountId;

    @JsonProperty("avatar_source")
    private int mAvatarSource;

    @JsonProperty("avatar_data")
    private String mAvatarData;

    @JsonProperty("real_name")
    private String mRealName;

    @JsonProperty("real_name_py")
    private String mRealNamePy;

    @JsonProperty("real_name_pinyin")
    private String mRealNamePinyin;

    @JsonProperty("nick_name")
    private String mNickName;

    @JsonProperty("nick_name_py")
    private String mNicknamePy;

    @JsonProperty("nick_name_pinyin")
    private String mNickNamePinyin;

    @JsonProperty("org_user_code")
    private String mOrgUserCode;

    @JsonProperty("country_code")
    private String mCountryCode;

    @JsonProperty("mobile_status")
    private int mMobileStatus;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("email_status")
    private int mEmailStatus;

    @JsonProperty("telephone")
    private String mTelephone;

    @JsonProperty("passport")
    private String mPassport;

    @JsonProperty("id_card")
    private String mIdCard;

    /**
     * Read and written by the BirthTime deserializer and serializer rather than Jackson's default
     * Date handling, so the JSON form of birthday is whatever those two classes define.
     */
    @JsonProperty("birthday")
    @JsonDeserialize(using = BirthTimeDeserialize.class)
    @JsonSerialize(using = BirthTimeSerialize.class)
    private Date mBirthday;

    @JsonProperty("gender")
    private int mGender;

    /**
     * contentAs makes Jackson build each list element as NodeItemInternal; a payload without
     * node_items leaves the list null, not empty.
     */
    @JsonProperty("node_items")
    @JsonDeserialize(contentAs = NodeItemInternal.class)
    private List<NodeItemInternal> mNodeItems;

    /**
     * ServiceTimeDeserialize turns the JSON time into a long; no serializer is attached, so
     * writing the object emits the plain long value.
     */
    @JsonProperty("update_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mUpdateTime;

    @JsonProperty("is_enable")
    private int mIsEnable;

    /**
     * Starts as an empty map, so a payload without ex_info leaves getExtInfo returning an empty
     * map rather than null; getExtInfo hands out this same mutable map.
     */
    @JsonProperty("ex_info")
    private Map<String, Object> mExtInfo = new HashMap<>();

    /**
     * Declared as the concrete OrgInternal so Jackson knows which class to instantiate for
     * org_info, while getOrgInfo exposes it only as Org.
     */
    @JsonProperty("org_info")
    private OrgInternal mOrgInfo;

    /**
     * Held as one comma-terminated string: TagIdsDeserialize flattens the JSON array, e.g. [4, 9]
     * becomes "4,9,", and TagIdsSerialize produces the JSON form when the object is written.
     */
    @JsonProperty("tag_ids")
    @JsonDeserialize(using = TagIdsDeserialize.class)
    @JsonSerialize(using = TagIdsSerialize.class)
    private String mTagIds;

    @JsonProperty("create_type")
    private int mCreateType;

    /**
     * Jackson needs this no-argument constructor to create the instance before it writes the
     * annotated fields by reflection.
     */
    public UserInternal() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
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
    public String getOrgName() {
        return mOrgName;
    }

    @Override
    public String getOrgCode() {
        return mOrgCode;
    }

    @Override
    public long getAccountId() {
        return mAccountId;
    }

    @Override
    public int getAvatarSource() {
        return mAvatarSource;
    }

    @Override
    public String getAvatarData() {
        return mAvatarData;
    }

    @Override
    public String getRealName() {
        return mRealName;
    }

    @Override
    public String getRealNamePy() {
        return mRealNamePy;
    }

    @Override
    public String getRealNamePinyin() {
        return mRealNamePinyin;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    @Override
    public String getNicknamePy() {
        return mNicknamePy;
    }

    @Override
    public String getNickNamePinyin() {
        return mNickNamePinyin;
    }

    @Override
    public String getOrgUserCode() {
        return mOrgUserCode;
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public int getMobileStatus() {
        return mMobileStatus;
    }

    @Override
    public String getMobile() {
        return mMobile;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public int getEmailStatus() {
        return mEmailStatus;
    }

    @Override
    public String getTelephone() {
        return mTelephone;
    }

    @Override
    public String getPassport() {
        return mPassport;
    }

    @Override
    public String getIdCard() {
        return mIdCard;
    }

    @Override
    public Date getBirthday() {
        return mBirthday;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    /**
     * Returns the flattened form, e.g. "4,9,", or "" when the array was empty; it is null when
     * tag_ids was absent, because the deserializer is then never called.
     */
    public String getTagIds() {
        return mTagIds;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    @Override
    public List<NodeItemInternal> getNodeItems() {
        return mNodeItems;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public int getIsEnable() {
        return mIsEnable;
    }

    @Override
    public Org getOrgInfo() {
        return mOrgInfo;
    }

    @Override
    public int getCreatetype() {
        return mCreateType;
    }

    /**
     * Renders the object with JsonUtil.obj2json; if that throws IOException, the stack trace is
     * printed and Object's default class-name-and-hash string is returned, so toString never
     * propagates the exception.
     */
    @Override
    public String toString() {
        String userStr;
        try {
            userStr = JsonUtil.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            userStr = super.toString();
        }
        return userStr;
    }
}
