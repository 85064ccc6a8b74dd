package com.nd.smartcan.content.obj.upload.dao;

import android.util.LruCache;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * The content service's upload calls: a service's settings ({api}services/{name}, kept once
 * read) and sending a file (multipart, to {upload host}upload) under a token or a session.
 */
public class UploadRestDAO {

    /**
     * Shared by all instances, up to 32 services, with the least recently used dropped first.
     * Failed reads are never stored, so they are retried on the next call.
     */
    private static final LruCache<String, ServiceConfig> SERVICE_CONFIGS = new LruCache<>(32);

    /** The request options of calls that carry their own authorisation (token or session). */
    public static Map<String, Object> getNoAuthOption() {
        // Unmodifiable. setOptions copies it into the resource's own map.
        return Collections.<String, Object>singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true);
    }

    /** The service's settings; null when the content service does not answer. */
    public ServiceConfig getServiceConfig(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        ServiceConfig config = SERVICE_CONFIGS.get(serviceName);
        if (config == null) {
            try {
                ClientResource cr = new ClientResource(HostUtils.getApiHost(serviceName,
                        CsBaseManager.CONTENT_BASEURL_REPLACE) + "services/" + Utils.urlEncode(serviceName));
                cr.setOptions(getNoAuthOption());
                // If parsing gives null, LruCache.put throws and the catch below returns null, so
                // null is never cached.
                config = JsonUtils.json2pojo(cr.get(), ServiceConfig.class);
                SERVICE_CONFIGS.put(serviceName, config);
            } catch (Exception e) {
                return null;
            }
        }
        return config;
    }

    /**
     * Uploads data as the file at remotePath (scope 1 public, 0 private). With a token getter the
     * upload carries token, policy and date; else the session.
     */
    public Dentry upload(String serviceName, String remotePath, int scope, byte[] data, IGetToken iGetToken,
            IGetSession iGetSession) throws Exception {
        String uploadHost = HostUtils.getUploadHost(serviceName,
                "" + GlobalHttpConfig.getArgument(CsBaseManager.CONTENT_BASEURL_KEY));
        StringBuilder url = new StringBuilder(uploadHost).append("upload?serviceName=").append(serviceName);
        // A token getter wins when both are given. With neither, nothing is sent.
        if (iGetToken != null) {
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD_NORMAL, remotePath, null,
                    "serviceName=" + serviceName);
            // Checked before any upload, so an empty token fails here rather than at the server.
            if (tokenInfo == null || tokenInfo.token == null || tokenInfo.token.isEmpty()) {
                throw new Exception("token must not be null");
            }
            url.append("&token=").append(tokenInfo.token).append("&policy=").append(tokenInfo.policy);
            if (tokenInfo.dateTime != null) {
                url.append("&date=").append(Utils.urlEncode(tokenInfo.dateTime));
            }
        } else if (iGetSession != null) {
            UUID session = iGetSession.getSession();
            if (session == null) {
                throw new Exception("session must not be null");
            }
            url.append("&session=").append(session);
        } else {
            throw new Exception("iGetToken and iGetSession must not both be null");
        }
        try {
            return CsManager.upload(url.toString(), remotePath, scope, data);
        } catch (ResourceException e) {
            // The ResourceException is kept as the cause, so its status stays reachable.
            throw new Exception("upload of " + remotePath + " failed: " + e.getMessage(), e);
        }
    }
}
