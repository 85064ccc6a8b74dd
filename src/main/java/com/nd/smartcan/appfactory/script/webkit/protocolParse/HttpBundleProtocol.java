package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;

/**
 * A web page address ("http://" or "https://"), shown as it is by the web container.
 */
public class HttpBundleProtocol {

    private final URI mUri;

    /** The context is not needed to check a web address. */
    public HttpBundleProtocol(Context context, URI uri) {
        mUri = uri;
    }

    /** True when the address is a web address with a host. */
    public boolean isUrlAvailable() {
        if (mUri == null) {
            return false;
        }
        String scheme = mUri.getScheme();
        String authority = mUri.getAuthority();
        // The scheme is compared ignoring case. A relative or opaque URI has no authority and is
        // refused.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(authority);
    }
}
