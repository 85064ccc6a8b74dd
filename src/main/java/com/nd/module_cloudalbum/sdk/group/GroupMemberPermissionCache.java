/*
 * Keeps an in-memory map from a group-and-user pair to that member's GroupMemberPermission, shared
 * through one lazily created instance. queryPermission fetches permissions remotely through ImUtil
 * and stores each result with putPermission before passing it downstream. hasPermission and
 * hasAnyPermission only read the map and never fetch, so they return false until something has
 * been stored for that pair. Each check and each remote update logs the permission strings under
 * the "GroupPermission" tag.
 */
package com.nd.module_cloudalbum.sdk.group;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.ui.util.im.ImUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 群权限本地缓存
 */
public class GroupMemberPermissionCache {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static GroupMemberPermissionCache instance;
    /**
     * Keyed by buildKey(gid, uid); putPermission rejects null, so a stored value is never null.
     */
    private Map<String, GroupMemberPermission> permissions = new ConcurrentHashMap<>();

    private GroupMemberPermissionCache() {

    }

    public static GroupMemberPermissionCache getInstance() {
        if (instance == null) {
            instance = new GroupMemberPermissionCache();
        }
        return instance;
    }

    /**
     * Logs nothing when the permission or its array is null, and any exception is swallowed so
     * that logging can never change the outcome of a check.
     */
    private void logPermission(GroupMemberPermission permission, String message) {
        try {
            if (permission != null && permission.getPermissions() != null) {
                if (permission.getPermissions().length == 0) {
                    Log.i("GroupPermission", message + " :: 群权限为空");
                } else {
                    // For example, permissions {"a","b"} with message "m" produce "m :: 群权限 [ a ,
                    // b ]", with the separator added only between elements.
                    StringBuilder builder = new StringBuilder(message + " :: 群权限 [ ");
                    for (int i = 0; i < permission.getPermissions().length; i++) {
                        String string = permission.getPermissions()[i];
                        builder.append(string);
                        if (i < permission.getPermissions().length - 1) {
                            builder.append(" , ");
                        }
                    }
                    builder.append(" ]");
                    Log.i("GroupPermission", builder.toString());
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * For example, gid "100" and uid "7" give the key "100_::_7".
     */
    private String buildKey(String gid, String uid) {
        return gid + "_::_" + uid;
    }

    /**
     * 获取权限实例
     *
     * @param gid gid
     * @param uid uid
     */
    public GroupMemberPermission getPermission(String gid, String uid) {
        // Stays null when either id is empty or nothing has been cached for the pair; callers must
        // handle a null result.
        GroupMemberPermission permission = null;
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(uid)) {
            String key = buildKey(gid, uid);
            if (permissions.containsKey(key)) {
                permission = permissions.get(key);
            }
        }
        return permission;
    }

    /**
     * 存储权限数据
     */
    public void putPermission(String gid, String uid, GroupMemberPermission permission) {
        // Empty ids or a null permission are ignored, leaving any earlier entry in place; a valid
        // call replaces the entry for the same pair.
        if (!TextUtils.isEmpty(gid)
                && !TextUtils.isEmpty(uid)
                && permission != null) {
            String key = buildKey(gid, uid);
            permissions.put(key, permission);
        }
    }

    /**
     * 判断群成员是否有此权限
     *
     * @param gid        gid
     * @param uid        uid
     * @param permission permission
     */
    public boolean hasPermission(String gid, String uid, String permission) {
        // An empty permission name returns false without looking at the cache.
        if (!TextUtils.isEmpty(permission)) {
            GroupMemberPermission groupMemberPermission = getPermission(gid, uid);

            logPermission(groupMemberPermission, "判断群权限");

            if (groupMemberPermission != null
                    && groupMemberPermission.getPermissions() != null
                    && groupMemberPermission.getPermissions().length > 0) {
                String[] strings = groupMemberPermission.getPermissions();
                for (String string : strings) {
                    // Exact, case-sensitive match, called on the requested name, so null elements
                    // in the stored array cause no error.
                    if (permission.equals(string)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断群成员是否有其中一个权限
     */
    public boolean hasAnyPermission(String gid, String uid, String... permission) {
        // A null or empty argument list returns false.
        if (permission != null && permission.length > 0) {
            GroupMemberPermission groupMemberPermission = getPermission(gid, uid);

            logPermission(groupMemberPermission, "判断群权限");

            if (groupMemberPermission != null
                    && groupMemberPermission.getPermissions() != null
                    && groupMemberPermission.getPermissions().length > 0) {
                List<String> list = Arrays.asList(groupMemberPermission.getPermissions());
                // The set collapses duplicates, so each requested name costs one hash lookup; the
                // first name the member holds returns true.
                Set<String> ownPermissionSet = new HashSet<>(list);
                if (ownPermissionSet != null && ownPermissionSet.size() > 0) {
                    for (String p : permission) {
                        if (ownPermissionSet.contains(p)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 远程拉取群成员权限，并且存储到缓存中
     */
    public Observable<GroupMemberPermission> queryPermission(final String gid, final String uid, String pskey) {
        // gid must parse as a long; a non-numeric gid throws NumberFormatException here, before
        // any Observable is returned. Only uid is sent in the one-element member array.
        return ImUtil.queryGroupMemberPermission(Long.parseLong(gid), new String[]{uid}, pskey).flatMap(new Func1<GroupMemberPermission,
                Observable<GroupMemberPermission>>() {
            @Override
            public Observable<GroupMemberPermission> call(final GroupMemberPermission
                                                                  groupMemberPermission) {
                // The cache write happens when the inner Observable is subscribed, so it runs once
                // for each permission the IM query emits.
                return Observable.create(new Observable.OnSubscribe<GroupMemberPermission>() {
                    @Override
                    public void call(Subscriber<? super GroupMemberPermission> subscriber) {
                        //执行缓存功能
                        putPermission(gid, uid, groupMemberPermission);

                        // The value is stored before onNext, so a permission check made inside the
                        // subscriber's onNext already sees the new data.
                        subscriber.onNext(groupMemberPermission);

                        logPermission(groupMemberPermission, "更新群权限");

                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
