/*
 * Keeps Org objects in memory keyed by organization id, in an Android LruCache that evicts the
 * least recently used entry once full. Each list method delegates to its single-id form for every
 * id. A lookup that misses gives null for one id and is skipped in the list result. clear empties
 * the whole cache at once.
 */
package com.nd.uc.account.internal.cache;

import android.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织内存缓存
 */
public class OrgCache {

    private static final String TAG = OrgCache.class.getSimpleName();

    /**
     * Counts entries, since LruCache's default sizeOf gives each entry a size of 1.
     */
    private static final int MAX_SIZE = 2019;

    private LruCache<Long, Org> mOrgLruCache;

    public OrgCache() {
        mOrgLruCache = new LruCache<>(MAX_SIZE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空全部缓存
     */
    public void clear() {
        mOrgLruCache.evictAll();
    }

    /**
     * 获取本地内存缓存的组织信息
     *
     * @param orgIds 组织ID列表
     * @return 本地缓存的组织信息列表，未缓存的组织不包含在内
     */
    public List<Org> getOrgInfo(List<Long> orgIds) {
        List<Org> orgCaches = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(orgIds)) {
            for (Long orgId : orgIds) {
                // Each Long is unboxed for the long overload, so a null id throws
                // NullPointerException; found orgs are added in input order, duplicates included.
                Org orgCache = getOrgInfo(orgId);
                if (orgCache != null) {
                    orgCaches.add(orgCache);
                }
            }
        }
        return orgCaches;
    }

    /**
     * 获取本地内存缓存的组织信息
     *
     * @param orgId 组织ID
     * @return 组织信息
     */
    public Org getOrgInfo(long orgId) {
        // A hit also refreshes the entry's recency, so frequently read orgs survive eviction
        // longer.
        return mOrgLruCache.get(orgId);
    }

    /**
     * 删除指定的缓存
     */
    public void remove(List<Long> orgIds) {
        if (!CollectionsUtil.isEmpty(orgIds)) {
            for (Long orgId : orgIds) {
                // A null element fails on unboxing with NullPointerException; ids that are not
                // cached are passed over without effect.
                remove(orgId);
            }
        }
    }

    /**
     * 删除指定的缓存
     */
    public void remove(long orgId) {
        // The value returned by LruCache.remove is ignored, so callers cannot tell whether
        // anything was cached.
        mOrgLruCache.remove(orgId);
    }
}
