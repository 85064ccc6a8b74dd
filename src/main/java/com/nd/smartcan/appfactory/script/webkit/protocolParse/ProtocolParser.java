package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Turns a page address of the factory into the address the web view loads: "local://" to the
 * light app's file (or, when the app is not on the device, its page on the app's host),
 * "online://" to the page on the app's host; other addresses (http, https, file...) are kept.
 */
public class ProtocolParser {

    private static final String TAG = "ProtocolParser";

    private final String mUrl;

    public ProtocolParser(Context context, String protocolUrl) {
        mUrl = parse(context, protocolUrl);
    }

    /** The address to load, or null when the page cannot be resolved. */
    public String getUrl() {
        return mUrl;
    }

    private static String parse(Context context, String protocolUrl) {
        if (TextUtils.isEmpty(protocolUrl)) {
            return null;
        }
        // Surrounding spaces are dropped before the scheme checks; the scheme match is
        // case-sensitive.
        String url = protocolUrl.trim();
        if (url.startsWith(LocalProtocol.SCHEME + "://")) {
            String local = new LocalProtocol(context, url).getUri();
            if (local == null) {
                local = new OnLineProtocol(OnLineProtocol.SCHEME + url.substring(LocalProtocol.SCHEME.length())).getUri();
            }
            if (local == null) {
                Logger.w(TAG, "cannot resolve " + url);
            }
            return local;
        }
        if (url.startsWith(OnLineProtocol.SCHEME + "://")) {
            return new OnLineProtocol(url).getUri();
        }
        // Any other scheme, unknown ones included, passes through trimmed but otherwise unchanged.
        return url;
    }
}
