/*
 * Jackson reads a personal account's profile JSON into these fields by their snake_case keys,
 * skipping any key not listed, and callers read the values only through the getters. Absent
 * numeric keys leave 0 and absent string keys leave null. Only the birthday goes through
 * BirthTimeDeserialize, which turns "yyyy-MM-dd" text into a Date and yields null for empty or
 * unparsable text.
 */
package com.nd.uc.account.internal.bean.response.person;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.uc.account.internal.bean.serialize.BirthTimeDeserialize;

import java.util.Date;

/**
 * 个人账号的信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonInfoResponse {

    @JsonProperty("account_id")
    private long mAccountId;

    @JsonProperty("email")
    private String mEmail;

    /**
     * Primitive int, so a missing "email_status" reads as 0.
     */
    @JsonProperty("email_status")
    private int mEmailStatus;

    @JsonProperty("mobile")
    private String mMobile;

    /**
     * "1990-01-02" becomes midnight of that day in the JVM's default time zone, since the
     * formatter sets no zone of its own.
     */
    @JsonProperty("birthday")
    @JsonDeserialize(using = BirthTimeDeserialize.class)
    private Date mBirthday;

    @JsonProperty("country_code")
    private String mCountryCode;

    @JsonProperty("gender")
    private int mGender;

    @JsonProperty("id_card")
    private String mIdCard;

    @JsonProperty("nick_name")
    private String mNickName;

    @JsonProperty("nick_name_pinyin")
    private String mNickNamePinyin;

    @JsonProperty("passport")
    private String mPassport;

    @JsonProperty("real_name")
    private String mRealName;

    @JsonProperty("real_name_pinyin")
    private String mRealNamePinyin;

    /**
     * Bound from its own key, "real_name_py"; nothing here links it to "real_name_pinyin".
     */
    @JsonProperty("real_name_py")
    private String mRealNamePy;

    public long getAccountId() {
        return mAccountId;
    }

    public String getEmail() {
        return mEmail;
    }

    public int getEmailStatus() {
        return mEmailStatus;
    }

    public String getMobile() {
        return mMobile;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes this object too.
     */
    public Date getBirthday() {
        return mBirthday;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public int getGender() {
        return mGender;
    }

    public String getIdCard() {
        return mIdCard;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getNickNamePinyin() {
        return mNickNamePinyin;
    }

    public String getPassport() {
        return mPassport;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getRealNamePinyin() {
        return mRealNamePinyin;
    }

    public String getRealNamePy() {
        return mRealNamePy;
    }
}
