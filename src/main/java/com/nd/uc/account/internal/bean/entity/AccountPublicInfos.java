/*
 * The list of public account details returned by a lookup of many login credentials, read from
 * JSON by Jackson with unknown fields ignored.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.AccountPublicInfo;

import java.util.List;

/**
 * 按登录凭据批量查到的账号公开信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountPublicInfos {

    /**
     * Stays null when the response has no items.
     */
    @JsonProperty("items")
    private List<AccountPublicInfoInternal> mItems;

    public List<AccountPublicInfoInternal> getItems() {
        return mItems;
    }

    /**
     * One account in the lookup. The login credential tells the caller which queried credential
     * the entry answers, since entries are matched by that value rather than by position.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccountPublicInfoInternal implements AccountPublicInfo {

        @JsonProperty("login_credential")
        private String mLoginCredential;

        /**
         * Is 0 when the field is absent, because a missing long keeps its default.
         */
        @JsonProperty("account_id")
        private long mAccountId;

        @JsonProperty("account_type")
        private String mAccountType;

        @JsonProperty("nick_name")
        private String mNickName;

        @Override
        public String getLoginCredential() {
            return mLoginCredential;
        }

        @Override
        public long getAccountId() {
            return mAccountId;
        }

        @Override
        public String getAccountType() {
            return mAccountType;
        }

        @Override
        public String getNickName() {
            return mNickName;
        }
    }
}
