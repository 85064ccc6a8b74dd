package com.nd.smartcan.content.base.dao;

import android.util.LruCache;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.core.restful.ClientResource;

import java.util.Collections;

/**
 * Asks the content service for its hosts ({ContentBaseUrl}hosts, for one service with
 * ?serviceName=): API, upload and download hosts. A service's answer is kept in LRU_HOST_CACHE.
 */
public class GetDownHostDao {

    /**
     * Shared by all instances and keyed by service name. It holds at most 32 services and evicts
     * the least recently used.
     */
    public static final LruCache<String, Host> LRU_HOST_CACHE = new LruCache<>(32);

    /**
     * The empty name stands for the whole service and is also its cache key.
     */
    private static final String ALL_SERVICES = "";

    private final String mServiceName;

    public GetDownHostDao() {
        this(ALL_SERVICES);
    }

    public GetDownHostDao(String serviceName) {
        // Null maps to the empty name, because LruCache rejects null keys.
        mServiceName = serviceName == null ? ALL_SERVICES : serviceName;
    }

    /** The hosts of the whole content service, asked each time; null when the service does not answer. */
    public Host getHost() {
        // Not cached, so each call sends a request.
        return fetch(CsBaseManager.CONTENT_BASEURL_REPLACE + "hosts");
    }

    /** The hosts of this service, asked once and then kept. */
    public Host getHostByServiceName() {
        Host host = getHostByServiceNameFromCache();
        if (host == null) {
            host = fetch(CsBaseManager.CONTENT_BASEURL_REPLACE + "hosts?serviceName=" + mServiceName);
            // Failed lookups are not stored, so the next call asks again.
            if (host != null) {
                LRU_HOST_CACHE.put(mServiceName, host);
            }
        }
        return host;
    }

    public Host getHostByServiceNameFromCache() {
        return LRU_HOST_CACHE.get(mServiceName);
    }

    private static Host fetch(String uri) {
        try {
            ClientResource cr = new ClientResource(uri);
            // Host lookups are sent without authorization.
            cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
            return JsonUtils.json2pojo(cr.get(), Host.class);
        } catch (Exception e) {
            return null;
        }
    }
}
