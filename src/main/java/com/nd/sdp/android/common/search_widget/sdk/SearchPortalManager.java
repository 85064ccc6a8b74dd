/*
 * Reads one search portal from a remote service. The host comes from the search component's config
 * property, with a trailing slash added. Each subscription to the returned observable makes one
 * blocking GET through the private RestDao and emits the portal when the reply holds one.
 */
package com.nd.sdp.android.common.search_widget.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.SearchWidgetComponent;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * The search portals configured on the search-portal service: GET {host}portals/{portal_code},
 * the host being the search component's property {@link #HOST_KEY}.
 */
public enum SearchPortalManager {

    INSTANCE;

    /** The search component's property that names the search-portal service. */
    public static final String HOST_KEY = "portal_host";

    /**
     * @return the portal; completes empty when no host is set, fails when the service has none
     */
    public Observable<SearchPortal> getPortalObservable(Context context, String searchWidgetUri, final String portalCode) {
        final String host = getHost();
        // With no configured host or no code there is nothing to ask for, so the page gets no
        // portal and no error.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(portalCode)) {
            return Observable.empty();
        }
        return Observable.create(new Observable.OnSubscribe<SearchPortal>() {
            @Override
            public void call(Subscriber<? super SearchPortal> subscriber) {
                // Runs on whichever thread subscribes, once for each subscription.
                try {
                    SearchPortal portal = new PortalDao(host).getPortal(portalCode);
                    // A null reply completes with no value, the same as having no host.
                    if (portal != null) {
                        subscriber.onNext(portal);
                    }
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    // A DaoException from the request reaches the subscriber as an error instead
                    // of an empty result.
                    subscriber.onError(e);
                }
            }
        });
    }

    private static String getHost() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        // Any missing link (no manager, or no config for the component) yields a null host, and so
        // an empty observable.
        IConfigBean bean = manager == null ? null : manager.getComponentConfigBean(SearchWidgetComponent.COMPONENT_ID);
        String host = bean == null ? null : bean.getProperty(HOST_KEY, null);
        // E.g. host "a/b" becomes "a/b/", so portal "p" is read at "a/b/portals/p".
        if (!TextUtils.isEmpty(host) && !host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    private static final class PortalDao extends RestDao<SearchPortal> {
        private final String mHost;

        PortalDao(String host) {
            mHost = host;
        }

        @Override
        protected String getResourceUri() {
            return mHost + "portals";
        }

        SearchPortal getPortal(String portalCode) throws DaoException {
            // The path gains "/${portal_code}", and the code is passed in a map under that same
            // name.
            return get(getResourceUri() + "/${portal_code}",
                    java.util.Collections.<String, Object>singletonMap("portal_code", portalCode), SearchPortal.class);
        }
    }
}
