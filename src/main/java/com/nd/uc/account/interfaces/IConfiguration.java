package com.nd.uc.account.interfaces;

import android.content.Context;

/**
 * SDK初始化配置
 */

public interface IConfiguration {

    /**
     * This applies the configuration built by IConfigurationBuilder.build(). Values set through
     * withContext, withBaseUrl and the other builder methods take effect only when this runs.
     */
    void init();

    /**
     * SDK初始化配置构造器
     */
    interface IConfigurationBuilder {

        /**
         * 设置应用ID
         *
         * @param appId 应用ID
         */
        IConfigurationBuilder withAppId(String appId);

        /**
         * 设置Context对象，最好传入getApplicationContext()
         *
         * @param context context
         */
        IConfigurationBuilder withContext(Context context);

        /**
         * 设置协议基础地址
         *
         * @param agreementBaseUrl 地址。
         */
        IConfigurationBuilder withAgreementBaseUrl(String agreementBaseUrl);

        /**
         * 设置服务的基础地址
         *
         * @param baseUrl 地址
         */
        IConfigurationBuilder withBaseUrl(String baseUrl);

        /**
         * 设置账号类型
         *
         * @param accountType 账户类型
         */
        IConfigurationBuilder withAccountType(String accountType);

        /**
         * 要使用SDP接口
         *
         * @param useSdpToken true:使用mac或者sid.
         * @return 建造者自身
         */
        IConfigurationBuilder setUseSdpToken(boolean useSdpToken);

        /**
         * 构建SDK初始化配置
         */
        IConfiguration build();
    }

}
