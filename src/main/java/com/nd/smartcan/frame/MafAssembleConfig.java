/*
 * Collects the implementation objects the framework runs on and installs some of them. A caller
 * sets each implementation on the Builder. build() then copies them into an immutable config,
 * registers the client-resource utilities and the JSON utilities with their static entry points
 * when they were given, and stores the config as the current one. The other implementations are
 * only held by the config. Calling build() again replaces the stored config and registers again
 * whichever of the two utilities the new builder carries.
 */
package com.nd.smartcan.frame;

import com.nd.android.smartcan.networkimp.JacksonConverterImpFactory;
import com.nd.android.smartcan.networkimp.NetworkClientOkImpFactory;
import com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp;
import com.nd.smartcan.commons.utilsimp.jackson.ObjectMapperHelperImp;
import com.nd.smartcan.commons.utilsimp.language.JsTempFileManagerImp;
import com.nd.smartcan.commons.utilsimp.language.Json2StdImpFactory;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.coreimp.restful.ClientResourceUtilsImp;
import com.nd.smartcan.coreimp.restful.RequestDelegateImplImp;
import com.nd.smartcan.frameimp.dao.DataRetrieveUtilsImp;
import com.nd.smartcan.frameimp.view.PageDelegateImpFactory;

/**
 * 框架装配配置：把各个接口的实现装配进框架，通过 {@link Builder} 构建
 */
public final class MafAssembleConfig {

    /**
     * The last config built. It is volatile so that a thread other than the building one sees the
     * fully built object once the reference is set.
     */
    private static volatile MafAssembleConfig sInstance;

    private final MafFileUtilImp mMafFileUtil;
    private final ClientResourceUtilsImp mClientResourceUtils;
    private final DataRetrieveUtilsImp mDataRetrieveUtils;
    private final JacksonConverterImpFactory mJacksonConverterFactory;
    private final Json2StdImpFactory mJson2StdFactory;
    private final JsTempFileManagerImp mJsTempFileManager;
    private final NetworkClientOkImpFactory mNetworkClientOkImplFactory;
    private final PageDelegateImpFactory mPageDelegateFactory;
    private final RequestDelegateImplImp mRequestDelegate;
    private final JsonUtilsImp mJsonUtils;
    private final ObjectMapperHelperImp mObjectMapperHelper;

    /**
     * Takes a snapshot of the builder: setting a builder field after build() does not change
     * configs already built. Any field may be null when its setter was never called.
     */
    private MafAssembleConfig(Builder builder) {
        mMafFileUtil = builder.mMafFileUtil;
        mClientResourceUtils = builder.mClientResourceUtils;
        mDataRetrieveUtils = builder.mDataRetrieveUtils;
        mJacksonConverterFactory = builder.mJacksonConverterFactory;
        mJson2StdFactory = builder.mJson2StdFactory;
        mJsTempFileManager = builder.mJsTempFileManager;
        mNetworkClientOkImplFactory = builder.mNetworkClientOkImplFactory;
        mPageDelegateFactory = builder.mPageDelegateFactory;
        mRequestDelegate = builder.mRequestDelegate;
        mJsonUtils = builder.mJsonUtils;
        mObjectMapperHelper = builder.mObjectMapperHelper;
    }

    /**
     * 构建器：设置各实现后 {@link #build()} 生效
     */
    public static final class Builder {
        /**
         * All fields start as null, and nothing here checks that a required implementation was
         * given.
         */
        private MafFileUtilImp mMafFileUtil;
        private ClientResourceUtilsImp mClientResourceUtils;
        private DataRetrieveUtilsImp mDataRetrieveUtils;
        private JacksonConverterImpFactory mJacksonConverterFactory;
        private Json2StdImpFactory mJson2StdFactory;
        private JsTempFileManagerImp mJsTempFileManager;
        private NetworkClientOkImpFactory mNetworkClientOkImplFactory;
        private PageDelegateImpFactory mPageDelegateFactory;
        private RequestDelegateImplImp mRequestDelegate;
        private JsonUtilsImp mJsonUtils;
        private ObjectMapperHelperImp mObjectMapperHelper;

        /**
         * Each setter overwrites the previous value and returns this builder, so calls can be
         * chained in any order; passing null clears the value.
         */
        public Builder mafFileUtil(MafFileUtilImp mafFileUtil) {
            mMafFileUtil = mafFileUtil;
            return this;
        }

        public Builder clientResourceUtils(ClientResourceUtilsImp clientResourceUtils) {
            mClientResourceUtils = clientResourceUtils;
            return this;
        }

        public Builder dataRetrieveUtils(DataRetrieveUtilsImp dataRetrieveUtils) {
            mDataRetrieveUtils = dataRetrieveUtils;
            return this;
        }

        public Builder jacksonConverterFactory(JacksonConverterImpFactory factory) {
            mJacksonConverterFactory = factory;
            return this;
        }

        public Builder json2StdFactory(Json2StdImpFactory factory) {
            mJson2StdFactory = factory;
            return this;
        }

        public Builder jsTempFileManager(JsTempFileManagerImp jsTempFileManager) {
            mJsTempFileManager = jsTempFileManager;
            return this;
        }

        public Builder networkClientOkImplFactory(NetworkClientOkImpFactory factory) {
            mNetworkClientOkImplFactory = factory;
            return this;
        }

        public Builder pageDelegateFactory(PageDelegateImpFactory factory) {
            mPageDelegateFactory = factory;
            return this;
        }

        public Builder requestDelegate(RequestDelegateImplImp requestDelegate) {
            mRequestDelegate = requestDelegate;
            return this;
        }

        public Builder jsonUtils(JsonUtilsImp jsonUtils) {
            mJsonUtils = jsonUtils;
            return this;
        }

        public Builder objectMapperHelper(ObjectMapperHelperImp objectMapperHelper) {
            mObjectMapperHelper = objectMapperHelper;
            return this;
        }

        /**
         * 生成配置，并把其中的实现装配到对应的框架入口
         */
        public MafAssembleConfig build() {
            // The config is created first, so the registration below reads exactly the values the
            // config holds.
            MafAssembleConfig config = new MafAssembleConfig(this);
            // Skipped when null, so a build without these utilities leaves any previously
            // registered ones in place instead of clearing them.
            if (config.mClientResourceUtils != null) {
                ClientResourceUtils.setClientResourceUtils(config.mClientResourceUtils);
            }
            if (config.mJsonUtils != null) {
                JsonUtils.setJsonUtils(config.mJsonUtils);
            }
            // Set last, after registration; each build replaces the previous instance.
            sInstance = config;
            return config;
        }
    }
}
