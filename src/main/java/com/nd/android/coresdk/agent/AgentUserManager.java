package com.nd.android.coresdk.agent;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * The agent accounts (app assistants, official accounts) that talk in IM: kept in memory and in
 * the common database, read from the agent service (GET <agent service>/agents/{uri}) when
 * unknown.
 */
public final class AgentUserManager {

    private static final String TAG = "AgentUserManager";
    /**
     * Lookups may come from several threads. Failed reads are not cached, so they are retried on
     * the next call.
     */
    private static final Map<String, AgentUser> sCache = new ConcurrentHashMap<>();

    private AgentUserManager() {
    }

    /** The agent if it was read before, without any lookup; else null. */
    public static AgentUser getAgentUserFromCache(String uri) {
        // A null or empty uri is never looked up, since ConcurrentHashMap rejects null keys.
        return TextUtils.isEmpty(uri) ? null : sCache.get(uri);
    }

    /** The agent from memory, the database, or else the service (blocking); null when unknown. */
    public static AgentUser getAgentUser(String uri) {
        AgentUser agent = getAgentUserFromCache(uri);
        if (agent == null && !TextUtils.isEmpty(uri)) {
            agent = new AgentUserDbOperator().findByUri(uri);
            if (agent != null) {
                // A database hit is cached in memory but is not refreshed from the service.
                sCache.put(uri, agent);
            } else {
                agent = getAgentUserSync(uri);
            }
        }
        return agent;
    }

    /** Reads the agent from the service now (blocking), keeps it; null when that fails. */
    public static AgentUser getAgentUserSync(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            AgentUser agent = new ClientResource(EnvironmentConfig.getAgentUrl() + "/agents/" + uri).get(AgentUser.class);
            if (agent != null) {
                // The uri comes from the request, whatever the response holds, so the cache and
                // database keys match the lookup.
                agent.setUri(uri);
                sCache.put(uri, agent);
                new AgentUserDbOperator().saveOrUpdateWithoutTransaction(agent);
            }
            return agent;
        } catch (Exception e) {
            Log.w(TAG, "reading agent " + uri + " failed: " + e);
            return null;
        }
    }
}
