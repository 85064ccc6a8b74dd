package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;

import rx.Observable;

/**
 * The user's application details kept by the certificate service (name, id card, photo, where to
 * send a certificate), to fill the apply page.
 */
public class GetUcUsersInfo {

    private static final GetUcUsersInfo INSTANCE = new GetUcUsersInfo();

    public static GetUcUsersInfo get() {
        return INSTANCE;
    }

    /**
     * Each call asks the service and nothing is kept here. The user id is the caller's.
     */
    public Observable<UserInfoVo> GetUcUsersInfoStore(String userId) {
        return ClientApi.get().getUserInfo(userId);
    }
}
