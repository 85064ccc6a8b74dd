/*
 * Fetches the server time and the agreement list, building each request directly with
 * authorization turned off, since neither call needs a login. Failures are logged under TAG and
 * converted to NdUcSdkException.
 */
package com.nd.uc.account.internal.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.response.auth.ServerTimeResponse;
import com.nd.uc.account.internal.bean.response.other.ResponseAgreementList;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

import java.util.Collections;

/**
 * 服务器时间与协议列表（协议在协议服务 {AgreementBaseUrl} 上），都不需登录
 */
public class OtherApiRepository {
    private static final String TAG = OtherApiRepository.class.getSimpleName();

    public ServerTimeResponse getServerTime() throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/server/time");
        // Marks the request as not needing authorization, matching the class comment.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        try {
            return cr.get(ServerTimeResponse.class);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    public ResponseAgreementList getAgreements(String appId, int agType) throws NdUcSdkException {
        // The base URL comes from the AgreementBaseUrl argument, not BaseUrl; for appId "a1" and
        // agType 2 the path ends /v2.0/agreement/a1?ag_type=2.
        ClientResource cr = new ClientResource("${AgreementBaseUrl}/v2.0/agreement/${app_id}?ag_type=${ag_type}");
        cr.bindArgument("app_id", appId);
        cr.bindArgument("ag_type", agType);
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        try {
            return cr.get(ResponseAgreementList.class);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }
}
