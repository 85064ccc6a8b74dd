/*
 * Builds a new Retrofit client of CollectClientApi on each call. The host is read from the
 * component config at that moment, and responses are read by a Jackson converter that uses the
 * shared mapper. Each request gets the logged-in user's id as a header.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Makes the client of the my-study service, whose host is the "mystudy_host" property of the
 * my-study component; the requests say whose study they ask for ("X-User-Id").
 */
public class EleMyStudyServiceManager {

    public static final String COMPONENT_ID = "com.nd.sdp.component.ele-my-study";
    public static final String KEY_MYSTUDY_HOST = "mystudy_host";

    public CollectClientApi mCollectClientApi() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
        // A missing config bean for the component, or a missing property, leaves the host null.
        String host = bean == null ? null : bean.getProperty(KEY_MYSTUDY_HOST, null);
        return new RestAdapter.Builder()
                .setEndpoint(host)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The login is checked on each request, so a user who logs in after the
                        // client was built still gets the header. With nobody logged in, the
                        // request goes out without it.
                        if (UCManagerUtil.isUserLogin()) {
                            request.addHeader("X-User-Id", UCManagerUtil.getUserId());
                        }
                    }
                })
                .build()
                .create(CollectClientApi.class);
    }
}
