/*
 * Keeps User objects in memory keyed by user id, in an Android LruCache that evicts the least
 * recently used entry when full. The list lookup calls the single-id lookup for each id and keeps
 * only the hits, and the list removal likewise calls the single-id removal for each id. clear
 * drops every entry at once.
 */
package com.nd.uc.account.internal.cache;

import android.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户内存缓存
 */
public class UserCache {

    private static final String TAG = UserCache.class.getSimpleName();

    /**
     * Counted in entries: LruCache's default sizeOf treats each user as size 1.
     */
    private static final int MAX_SIZE = 2019;

    private LruCache<Long, User> mUserLruCache;

    public UserCache() {
        mUserLruCache = new LruCache<>(MAX_SIZE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空全部缓存
     */
    public void clear() {
        mUserLruCache.evictAll();
    }

    /**
     * 获取本地内存缓存的用户信息
     *
     * @param userIds 用户ID列表
     * @return 本地缓存的用户信息列表，未缓存的用户不包含在内
     */
    public List<User> getUserInfo(List<Long> userIds) {
        List<User> userCaches = new ArrayList<>();
        // An empty id list, as judged by CollectionsUtil, skips the loop and returns a new empty
        // list.
        if (!CollectionsUtil.isEmpty(userIds)) {
            for (Long userId : userIds) {
                // Unboxing the Long for the long overload means a null id throws
                // NullPointerException; a repeated id yields the same user twice, in input order.
                User userCache = getUserInfo(userId);
                if (userCache != null) {
                    userCaches.add(userCache);
                }
            }
        }
        return userCaches;
    }

    /**
     * 获取本地内存缓存的用户信息
     *
     * @param uid 用户ID
     * @return 用户信息
     */
    public User getUserInfo(long uid) {
        // The long is boxed to the cache key; a hit marks the user most recently used.
        return mUserLruCache.get(uid);
    }

    /**
     * 删除指定的缓存
     */
    public void remove(List<Long> uids) {
        if (!CollectionsUtil.isEmpty(uids)) {
            for (Long uid : uids) {
                // A null id fails on unboxing with NullPointerException, while an id that is not
                // cached is simply passed over.
                remove(uid);
            }
        }
    }

    /**
     * 删除指定的缓存
     */
    public void remove(long uid) {
        // The removed user, if any, is not returned to the caller.
        mUserLruCache.remove(uid);
    }
}
