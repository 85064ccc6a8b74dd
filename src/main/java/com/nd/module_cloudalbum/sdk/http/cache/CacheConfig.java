package com.nd.module_cloudalbum.sdk.http.cache;

/**
 * The album's local cache settings, from the component's properties: whether the cache DAO is on
 * ("cachedao_enable") and how long cached lists stay valid, in seconds. With the cache on, the
 * album home reads the lists from the service again when a badge marked them stale.
 */
public class CacheConfig {
    private static final CacheConfig INSTANCE = new CacheConfig();

    /**
     * volatile so a value set on one thread is seen by readers on other threads; isCacheDaoEnable,
     * isEnabled and isForceRefresh all return this one flag.
     */
    private volatile boolean mCacheDaoEnable;
    private volatile int mCacheTime;

    private CacheConfig() {
    }

    public static CacheConfig getInstance() {
        return INSTANCE;
    }

    public void setCacheDaoEnable(boolean enable) {
        mCacheDaoEnable = enable;
    }

    public boolean isCacheDaoEnable() {
        return mCacheDaoEnable;
    }

    public boolean isEnabled() {
        return mCacheDaoEnable;
    }

    /**
     * A stale mark forces a new request only when lists are kept in the cache.
     */
    public boolean isForceRefresh() {
        return mCacheDaoEnable;
    }

    public void setCacheTime(int seconds) {
        mCacheTime = seconds;
    }

    /**
     * Seconds as given to setCacheTime; 0 until it is set.
     */
    public int getExpireTime() {
        return mCacheTime;
    }
}
