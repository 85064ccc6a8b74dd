package com.nd.smartcan.content.base.utils;

import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers of the content-service client: URL encoding of paths and times, and the service names
 * the app uses throughout (CSClient.addGlobalServiceName).
 */
public final class Utils {

    /**
     * Keeps insertion order and is synchronized for use from several threads. Names are stored
     * trimmed.
     */
    private static final Set<String> SERVICE_NAMES = Collections.synchronizedSet(new LinkedHashSet<String>());

    private Utils() {
    }

    public static String urlEncode(String text) throws DaoException {
        try {
            // URLEncoder turns spaces into "+"; they are swapped for "%20". So "a b/c" becomes
            // "a%20b%2Fc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            // Null text also ends here, as a DaoException with code 0.
            throw new DaoException(0, "cannot encode " + text);
        }
    }

    public static void addServiceNameSet(String serviceName) {
        if (serviceName != null && !serviceName.trim().isEmpty()) {
            SERVICE_NAMES.add(serviceName.trim());
        }
    }
}
