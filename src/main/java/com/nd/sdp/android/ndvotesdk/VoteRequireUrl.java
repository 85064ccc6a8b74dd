package com.nd.sdp.android.ndvotesdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * Addresses on the vote service, whose host is the vote component's property {@link #HOST_KEY}.
 */
public final class VoteRequireUrl {

    public static final String COMPONENT_ID = "com.nd.social.component.ndvote";
    /** The vote component's property that names the vote service. */
    public static final String HOST_KEY = "vote_host";

    private VoteRequireUrl() {
    }

    /**
     * @param path a resource path, e.g. "votes"
     * @return the address of the resource, e.g. "http://host/v0.1/votes"
     */
    public static String getResourceUri(String path) {
        String host = null;
        IConfigManager manager = AppFactory.instance().getConfigManager();
        // A missing config manager or component config counts as no host.
        IConfigBean bean = manager == null ? null : manager.getComponentConfigBean(COMPONENT_ID);
        if (bean != null) {
            host = bean.getProperty(HOST_KEY, null);
        }
        if (TextUtils.isEmpty(host)) {
            // With no host configured, the bare path is answered as it is.
            return path;
        }
        return host.endsWith("/") ? host + path : host + "/" + path;
    }
}
