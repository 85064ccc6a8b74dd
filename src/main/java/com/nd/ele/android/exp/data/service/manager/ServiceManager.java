package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.service.api.OnlineExamApi;

/**
 * The exam services the pages ask directly.
 */
public final class ServiceManager extends BaseManager {

    private ServiceManager() {
    }

    public static OnlineExamApi getOnlineExamApi() {
        // A new instance on each call, since createOnlineExamApi is not static; a new adapter too.
        return new ServiceManager().createOnlineExamApi();
    }
}
