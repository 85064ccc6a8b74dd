package com.nd.edu.router.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a value for a URL query (UTF-8).
 */
public final class UrlEncodeUtil {

    private UrlEncodeUtil() {
    }

    /** @return the value encoded; "" for null */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Spaces become "+", as in form encoding.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support; the raw value is only a
            // fallback.
            return value;
        }
    }
}
