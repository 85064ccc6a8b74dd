/*
 * Stand-in for Fresco's com.facebook.imagepipeline.core.ImagePipelineConfig (Fresco is not on the
 * classpath): the image pipeline settings React Native's image module is built with; here its cache
 * key factory, the one setting the app's wrapper makes.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.imagepipeline.cache.CacheKeyFactory;

public class ImagePipelineConfig {

    private final Context mContext;
    private final CacheKeyFactory mCacheKeyFactory;

    private ImagePipelineConfig(Builder builder) {
        mContext = builder.mContext;
        mCacheKeyFactory = builder.mCacheKeyFactory;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return mContext;
    }

    public CacheKeyFactory getCacheKeyFactory() {
        return mCacheKeyFactory;
    }

    public static class Builder {
        private final Context mContext;
        private CacheKeyFactory mCacheKeyFactory;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setCacheKeyFactory(CacheKeyFactory cacheKeyFactory) {
            mCacheKeyFactory = cacheKeyFactory;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
