package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;

/**
 * Base64 of text (UTF-8 bytes, standard alphabet, no line breaks).
 */
public final class Base64 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Base64() {
    }

    public static String encode(String src) {
        if (src == null) {
            return null;
        }
        // NO_WRAP: no line breaks, even for long input.
        return android.util.Base64.encodeToString(src.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }
}
