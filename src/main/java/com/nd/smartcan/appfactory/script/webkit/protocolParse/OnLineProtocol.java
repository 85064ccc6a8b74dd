package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.commons.util.logger.Logger;

import java.net.URI;

/**
 * Resolves an online light app address, "online://&lt;component id&gt;/&lt;path&gt;[?query][#fragment]",
 * to the app's page on the host the configuration announces for it. {@link #getUri()} is null
 * when the app has no host.
 */
public class OnLineProtocol {

    private static final String TAG = "OnLineProtocol";
    public static final String SCHEME = "online";

    private String mComponentId;
    private String mUri;

    public OnLineProtocol(URI uri) {
        this(uri == null ? null : uri.toString());
    }

    OnLineProtocol(String url) {
        mUri = resolve(url);
    }

    /** The component id of the address, or null. */
    public String getComponentId() {
        return mComponentId;
    }

    /** The web address of the page, or null when it cannot be resolved. */
    public String getUri() {
        return mUri;
    }

    private String resolve(String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return null;
        }
        String rest = url.substring(SCHEME.length() + 3);
        int end = LocalProtocol.indexOfAny(rest, "/?#");
        // An empty id is not refused here. getHost gives "" for it, so the address resolves to
        // null.
        mComponentId = end < 0 ? rest : rest.substring(0, end);
        String remain = end < 0 ? "" : rest.substring(end);
        String host = getHost(mComponentId);
        if (TextUtils.isEmpty(host)) {
            Logger.w(TAG, "no host for " + url);
            return null;
        }
        if (host.endsWith("/") && remain.startsWith("/")) {
            remain = remain.substring(1);
        } else if (!host.endsWith("/") && remain.length() > 0 && remain.charAt(0) != '/'
                && remain.charAt(0) != '?' && remain.charAt(0) != '#') {
            remain = "/" + remain;
        }
        return host + remain;
    }

    /** The host the configuration announces for a light app ("" when none). */
    static String getHost(String componentId) {
        if (TextUtils.isEmpty(componentId)) {
            return "";
        }
        // The id splits at its last dot into namespace and name: "com.nd.social.voting" looks up
        // ("com.nd.social", "voting"). No dot, or only a leading dot, gives no host.
        int dot = componentId.lastIndexOf('.');
        if (dot <= 0) {
            return "";
        }
        AnnounceJsonBean bean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(
                componentId.substring(0, dot), componentId.substring(dot + 1));
        // A null host from the bean is also taken as none by the caller's isEmpty check.
        return bean == null ? "" : bean.getHost();
    }
}
