package com.nd.sdp.android.gcl.glide;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An image address of the e-learning platform for Glide, with a cache key that stays the same
 * across sign-ins: the address carries the credentials of the request (the CS "session", a
 * "token", a signature and its expiry) as query parameters, which change while the image does
 * not. The cache key is the address without them, so an image cached once is found again.
 */
public class FixedEbpUrl extends GlideUrl {

    /** Query parameters that carry credentials, left out of the cache key. */
    static final Set<String> VOLATILE_PARAMETERS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "session", "token", "expires", "signature", "policy")));

    private final String mCacheKey;

    private FixedEbpUrl(String url) {
        super(url);
        // Computed once here instead of on each getCacheKey call.
        mCacheKey = stripVolatileParameters(url);
    }

    /**
     * @param url an image address; a protocol-relative one ("//host/...") is taken as http
     * @return the address for Glide, or null when it is empty (Glide then shows the placeholder)
     */
    public static FixedEbpUrl from(String url) {
        // Null, empty or blank addresses all give null.
        if (url == null || TextUtils.isEmpty(url.trim())) {
            return null;
        }
        String fixed = url.trim();
        if (fixed.startsWith("//")) {
            fixed = "http:" + fixed;
        }
        return new FixedEbpUrl(fixed);
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    static String stripVolatileParameters(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (query == null) {
            return url;
        }
        StringBuilder kept = new StringBuilder();
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            // Names are decoded and lowercased before the check, so "TOKEN" is dropped too; the
            // parts that are kept stay encoded as they came.
            String name = Uri.decode(eq < 0 ? part : part.substring(0, eq));
            if (VOLATILE_PARAMETERS.contains(name.toLowerCase(java.util.Locale.ROOT))) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(part);
        }
        return uri.buildUpon().encodedQuery(kept.length() == 0 ? null : kept.toString()).build().toString();
    }
}
