package com.nd.sdp.android.ndvotesdk.dao;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.RestDao;

import java.util.Collections;
import java.util.Map;

/**
 * The vote service's DAOs: each request carries the business context it is made in (its RBAC
 * scope).
 */
public abstract class BasicRestDao<T> extends RestDao<T> {

    /**
     * @return the request options naming the business context; null when there is none
     */
    protected Map<String, ?> getOptions(String bizContextId) {
        // With no context there are no options, so the request goes without a business context
        // rather than with an empty one.
        if (TextUtils.isEmpty(bizContextId)) {
            return null;
        }
        // An immutable map with this one entry.
        return Collections.singletonMap(ClientResource.OPTION_BIZ_CONTEXT, bizContextId);
    }
}
