/*
 * Collects the SDK settings through a builder, checks them in build(), and wires them into the
 * rest of the SDK when init() is called. The private constructor copies the builder's fields into
 * one ConfigurationParams. init() then uses those params: it binds the base and agreement URLs in
 * GlobalHttpConfig, creates the NdUcDagger component, restores the current user, registers an
 * IMember adapter that reports login state, and installs the HTTP signing hooks. Callers obtain an
 * instance through builder()...build() and then call init().
 */
package com.nd.uc.account.internal;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.uc.account.interfaces.IConfiguration;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;
import com.nd.uc.account.internal.di.NdUcDagger;

/**
 * Http接口设置(外部配置)
 */
public class Configuration implements IConfiguration{
    /**
     * Holds the checked settings; the constructor fills it once, and init() reads it and passes it
     * to the dependency component it creates.
     */
    private ConfigurationParams mParams;

    /**
     * Only build() calls this, so context, base URL, app id and account type are already known to
     * be set; the agreement URL may still be null and the SDP flag false.
     */
    private Configuration(ConfigurationBuilder builder) {
        this.mParams = new ConfigurationParams();
        this.mParams.setContext(builder.mContext);
        this.mParams.setBaseUrl(builder.mBaseUrl);
        this.mParams.setAppId(builder.mAppId);
        this.mParams.setUseSdpToken(builder.mUseSdpToken);
        this.mParams.setAccountType(builder.mAccountType);
        this.mParams.setAgreementUrl(builder.mAgreementBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init() {
        // The steps run in dependency order: the URLs are bound first, createCmp must run before
        // getNdUcCmp() is used on the next line, and the current user is restored before the
        // member adapter and the HTTP hooks start reading it.
        configBaseUrl(mParams);
        NdUcDagger.instance.createCmp(mParams);
        NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().initCurrentUser();
        initIMember();
        initHttpSecurity();
    }

    private void initIMember() {
        // The adapter asks the authentication manager on every call instead of caching, so its
        // answers follow later logins and logouts without being registered again.
        MemberWrapper.instance().setImplement(new IMember() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean isLogin() {
                // Here, logged in means only that a current user object exists; the token is not
                // checked.
                return NdUcDagger.instance.getIAuthenticationManager().getCurrentUser() != null;
            }

            @Override
            public String memberSeq() {
                // Returns the empty string, not null, when nobody is logged in; otherwise it
                // returns the numeric user id as text, so id 12345 gives "12345".
                String memberSeq = "";
                ICurrentUser currentUser = NdUcDagger.instance.getIAuthenticationManager().getCurrentUser();
                if (currentUser != null) {
                    memberSeq = String.valueOf(currentUser.getCurrentUserId());
                }
                return memberSeq;
            }

            @Override
            public String getId() {
                // The member id is the same value as the member sequence, including the empty
                // string when logged out.
                return memberSeq();
            }
        });
    }

    private void initHttpSecurity() {
        HttpSecurityHelper httpSecurityHelper = NdUcDagger.instance.getCommonCmp().getHttpSecurityHelper();
        httpSecurityHelper.initHttpSecurity();
    }

    /**
     * 设置基础链接
     * @param params 参数
     */
    private void configBaseUrl(ConfigurationParams params) {
        // Binds both URLs under the key names from Const; the agreement URL is passed as it is,
        // even when null, because the builder does not require it.
        GlobalHttpConfig.bindArgument(Const.HTTP_CONFIG_KEY_BASE_URL,
                params.getBaseUrl());
        GlobalHttpConfig.bindArgument(Const.HTTP_CONFIG_KEY_AGREEMENT_BASE_URL,
                params.getAgreementUrl());
    }

    /**
     * 生成builder
     * @return builder
     */
    public static ConfigurationBuilder builder() {
        // Each call returns a new, empty builder, so values set on one builder never carry over to
        // another.
        return new ConfigurationBuilder();
    }

    /**
     * 设置参数Builder
     */
    public static class ConfigurationBuilder implements IConfigurationBuilder{
        /**
         * Builder fields are not checked until build(); the setters only store values, apart from
         * trimming the base URL and converting the context.
         */
        private Context mContext;
        private String mBaseUrl;
        private String mAppId;
        private boolean mUseSdpToken;
        private String mAccountType;
        private String mAgreementBaseUrl;

        private ConfigurationBuilder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 设置基础url(去掉结尾的/)
         * @param baseUrl url
         * @return builder
         */
        @Override
        public IConfigurationBuilder withBaseUrl(String baseUrl) {
            // Removes exactly one trailing slash: "api/v1/" becomes "api/v1", while "api/v1//"
            // keeps one slash. A null argument throws NullPointerException here.
            this.mBaseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
            return this;
        }

        /**
         * 设置Context
         * @param context context
         * @return builder
         */
        @Override
        public IConfigurationBuilder withContext(Context context) {
            // Stores the application context, so a passed Activity is not held. A null context
            // throws NullPointerException here rather than in build().
            this.mContext = context.getApplicationContext();
            return this;
        }

        /**
         * 设置App id
         * @param appId app id
         * @return builder
         */
        @Override
        public IConfigurationBuilder withAppId(String appId) {
            this.mAppId = appId;
            return this;
        }

        /**
         * 设置账号类型
         * @param accountType 账号类型
         * @return builder
         */
        @Override
        public IConfigurationBuilder withAccountType(String accountType) {
            this.mAccountType = accountType;
            return this;
        }

        /**
         * 设置协议的基础路径
         * @param agreementBaseUrl 路径
         * @return builder
         */
        @Override
        public IConfigurationBuilder withAgreementBaseUrl(String agreementBaseUrl) {
            this.mAgreementBaseUrl = agreementBaseUrl;
            return this;
        }

        /**
         * 设置是否使用SdpToken,默认false
         * @param use 是否使用Token
         * @return builder
         */
        @Override
        public IConfigurationBuilder setUseSdpToken(boolean use) {
            // Stays false when never called, because the field is a primitive boolean.
            this.mUseSdpToken = use;
            return this;
        }

        /**
         * 生成参数配置
         * @return 配置
         */
        @Override
        public IConfiguration build() {
            // The checks run in this order and the first missing value throws. TextUtils.isEmpty
            // treats null and "" alike, so an empty app id fails the same way as an unset one.
            if (mContext == null) {
                throw new IllegalArgumentException("Context must be set!");
            }
            if (TextUtils.isEmpty(mBaseUrl)) {
                throw new IllegalArgumentException("BaseUrl must be set!");
            }
            if (TextUtils.isEmpty(mAppId)) {
                throw new IllegalArgumentException("AppId must be set!");
            }
            if (TextUtils.isEmpty(mAccountType)) {
                throw new IllegalArgumentException("AccountType must be set!");
            }
            return new Configuration(this);
        }
    }
}
