/*
 * Stand-in for Fresco's com.facebook.imagepipeline.cache.CacheKeyFactory (Fresco is not on the
 * classpath; React Native's image module configures its pipeline with one): the key an image is
 * cached under, from its address.
 */
package com.facebook.imagepipeline.cache;

import android.net.Uri;

public interface CacheKeyFactory {

    String getEncodedCacheKey(Uri sourceUri);
}
