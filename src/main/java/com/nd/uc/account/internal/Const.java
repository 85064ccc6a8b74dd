/*
 * Shared constants for the account SDK: special ids, the preferences name, default country code
 * and language, the GlobalHttpConfig key names, the server token error codes that
 * HttpSecurityHelper switches on, and the messages used for NdUcSdkException.
 */
package com.nd.uc.account.internal;

/**
 * 常量
 */
public interface Const {

    /**---------------------------------通用------------------------------------*/
    long INVALID_ID = -1;                                                              //无效id
    /**
     * The root id is 0 and the invalid id is -1, so a real node id is expected to be neither of
     * them.
     */
    long ROOT_ID = 0;                                                                  //根节点
    String SHARED_PREFERENCES_NAME = "NDUC_SP_DATA";                                   //SharedPreferences名称

    int MAX_THREAD_SYNC_DATA = 4;
    int LIMIT = 50;

    String DEFAULT_COUNTRY_CODE = "+86";                                               //默认国家码
    String DEFAULT_LANG = "zh_cn";                                                     //默认语言

    /** -------------------------------URL--------------- */
    String URL_KEY_BASE_URL = "${BaseUrl}";
    /**
     * Configuration binds the URLs under these exact names, so renaming a key also means changing
     * every place that reads it.
     */
    String HTTP_CONFIG_KEY_BASE_URL = "BaseUrl";
    String HTTP_CONFIG_KEY_AGREEMENT_BASE_URL = "AgreementBaseUrl";
    /**
     * 同步超时时间
     */
    long SYNC_EXPIRED_TIME = 1000 * 60 * 60 * 24;

    interface TokenErrorCode {
        /**
         * Each value must equal, character for character, the code the server puts in the error
         * info, because HttpSecurityHelper matches them in a string switch.
         */
        String AUTH_INVALID_TIMESTAMP = "UC/AUTH_INVALID_TIMESTAMP"; //时间戳无效
        String AUTH_TOKEN_EXPIRED = "UC/AUTH_TOKEN_EXPIRED";//账号token过期
        String AUTH_INVALID_TOKEN = "UC/AUTH_INVALID_TOKEN";//账号token无效(需要注销)
        String AUTH_UNAVAILABLE_TOKEN = "UC/AUTH_UNAVAILABLE_TOKEN"; //账号token暂不可用
    }

    interface ErrorConst {
        /**
         * Message texts for NdUcSdkException; CurrentUser uses ERROR_UNSUPPORT_METHOD for every
         * operation it does not implement.
         */
        String ERROR_UNINIT = "NdUcSdk is uninitialized!!!";
        String ERROR_CURRENT_USER_ERROR = "Current user is incorrect!!!";
        String ERROR_ACCOUNT_TYPE_ERROR = "Account type is incorrect!!!";
        String ERROR_HAS_INITIALIZED = "NdUcSdk has initialized!!!";
        String ERROR_UNSUPPORT_METHOD = "Unsupport this method!!!";
        String ERROR_RESPONSE_NULL = "Response is null!!!";
        String ERROR_RESPONSE_PARAM_ERROR = "Response param is incorrect!!!";
        String ERROR_UNSUPPORT_ORGUSER = "Orguser is unsupport!!!";


    }



}
