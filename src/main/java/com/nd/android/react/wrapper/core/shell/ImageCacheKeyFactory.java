package com.nd.android.react.wrapper.core.shell;

import android.net.Uri;

import com.facebook.imagepipeline.cache.CacheKeyFactory;

/**
 * Caches a network image under its address without the query, so the same image asked for with
 * other request parameters (tokens, sizes of a signed address) is cached once.
 */
public class ImageCacheKeyFactory implements CacheKeyFactory {

    @Override
    public String getEncodedCacheKey(Uri sourceUri) {
        String scheme = sourceUri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return sourceUri.buildUpon().clearQuery().fragment(null).build().toString();
        }
        return sourceUri.toString();
    }
}
