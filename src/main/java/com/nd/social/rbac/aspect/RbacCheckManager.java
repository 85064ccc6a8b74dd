/*
 * Keeps an in-memory cache from component keys to sets of granted resource codes and answers
 * permission checks from it. The updateRbac overloads fetch resources per component through
 * RbacManager's resource manager and store the result from a subscriber callback. hasRbac and
 * checkRbac look the set up by the same key scheme. isNeedRbacCheck gates everything: when it is
 * false, every check passes. A refresh replaces the entry only when the fetched result reports
 * RBAC as enabled.
 */
package com.nd.social.rbac.aspect;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.manager.RabcGetResourceListener;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Subscriber;

public class RbacCheckManager {

    private static RbacCheckManager rbacCheckManager;
    public static final String RBAC_DEFAULT_TOAST = "rbac_not_has_rbac";
    private static final String RBAC_OP_ADMIN_APP_RESOURCE = "RBAC_OP_ADMIN_APP_RESOURCE";
    /**
     * Maps a component key to its granted codes. Values are never null: a missing resource set is
     * stored as an empty set.
     */
    private HashMap<String, Set<String>> rbacCache;

    private RbacCheckManager() {
        rbacCache = new HashMap<String, Set<String>>();
    }

    /**
     * Lazily creates the single shared instance, locking only when it is still unset.
     */
    public static RbacCheckManager instance() {
        if (rbacCheckManager == null) {
            synchronized (RbacCheckManager.class) {
                if (rbacCheckManager == null) {
                    rbacCheckManager = new RbacCheckManager();
                }
            }
        }

        return rbacCheckManager;
    }

    /**
     * Takes a comma-separated list of ids and fetches each one separately, caching under a key
     * that includes orgId and bizType. Ids are not trimmed, so "a, b" fetches "a" and " b". A
     * result that is not enabled leaves any earlier entry in place.
     */
    public void updateRbac(String componentIds, final long orgId, final String bizType) {
        if (TextUtils.isEmpty(componentIds)) {
            return;
        }

        String[] cmpIds;
        if (componentIds.contains(",")) {
            cmpIds = componentIds.split(",");
        } else {
            cmpIds = new String[1];
            cmpIds[0] = componentIds;
        }

        for (final String cmpId : cmpIds) {
            RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable("", cmpId, orgId, bizType).subscribe(new Subscriber<RbacResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(RbacCheckManager.class, e.getMessage());
                }

                @Override
                public void onNext(RbacResult rbacResult) {
                    if (RbacResult.isEnable(rbacResult.getResultCode())) {
                        Set<String> checkResult = rbacResult.getResultResources();
                        if (checkResult == null) {
                            checkResult = new HashSet<String>();
                        }
                        instance().rbacCache.put(getRbacKey(cmpId, orgId, bizType), checkResult);
                    }
                }
            });
        }

    }


    /**
     * Caches under the bare component id, which equals getRbacKey(cmpId, 0, null), so
     * checkRbac(cmpId, code) reads exactly these entries.
     */
    public void updateRbac(String componentIds) {
        if (TextUtils.isEmpty(componentIds)) {
            return;
        }

        String[] cmpIds;
        if (componentIds.contains(",")) {
            cmpIds = componentIds.split(",");
        } else {
            cmpIds = new String[1];
            cmpIds[0] = componentIds;
        }

        for (final String cmpId : cmpIds) {
            RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(cmpId).subscribe(new Subscriber<RbacResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(RbacCheckManager.class, e.getMessage());
                }

                @Override
                public void onNext(RbacResult rbacResult) {
                    if (RbacResult.isEnable(rbacResult.getResultCode())) {
                        Set<String> checkResult = rbacResult.getResultResources();
                        if (checkResult == null) {
                            checkResult = new HashSet<String>();
                        }
                        instance().rbacCache.put(cmpId, checkResult);
                    }
                }
            });
        }

    }


    /**
     * An empty id is reported to the listener at once without a fetch.
     */
    public void updateRbac(final String componentId, final long orgId, final String bizType, final RabcGetResourceListener listener) {
        if (TextUtils.isEmpty(componentId)) {
            listener.onGetResourceFailed(new InvalidParameterException("componentId is null"));
            return;
        }

        RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable("", componentId, orgId, bizType).subscribe(new Subscriber<RbacResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(RbacCheckManager.class, e.getMessage());
                listener.onGetResourceFailed(e);
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                if (RbacResult.isEnable(rbacResult.getResultCode())) {
                    Set<String> checkResult = rbacResult.getResultResources();
                    // The cache gets an empty set in place of null, but the listener below
                    // receives the raw value, which may be null. When RBAC is not enabled, the
                    // listener receives null and the cache is left untouched.
                    instance().rbacCache.put(getRbacKey(componentId, orgId, bizType), checkResult == null ? new HashSet<String>() : checkResult);
                    listener.onGetResourceSuccess(checkResult);
                } else {
                    listener.onGetResourceSuccess(null);
                }
            }
        });
    }

    /*
	 * 清除缓存
	 */
    public void clearCache() {
        rbacCache.clear();
    }

    /**
     * Builds keys such as "cmp_12_biz" from ("cmp", 12, "biz"), or just "cmp" when orgId is 0 or
     * less and bizType is empty, so a positive orgId changes the key.
     */
    private String getRbacKey(String cmpId, long orgId, String bizType) {
        String key = cmpId;
        if (orgId > 0) {
            key = key + "_" + orgId;
        }
        if (!TextUtils.isEmpty(bizType)) {
            key = key + "_" + bizType;
        }

        return key;
    }

    @Deprecated
    public boolean hasRbac(String cmpId, String code, long orgId, String bizType) {
        if (!isNeedRbacCheck()) {
            return true;
        }

        // A missing entry yields a null set, which hasCode treats as denied. This differs from
        // checkRbac, which allows when nothing is loaded.
        Set<String> ss = instance().rbacCache.get(getRbacKey(cmpId, orgId, bizType));

        return instance().hasRbac(ss, code);
    }

    @Deprecated
    public boolean hasRbac(String cmpId, String code) {
        return hasRbac(cmpId, code, 0L, null);
    }

    /**
     * code must be non-null. For example, "!x" against an empty or null set gives true, because
     * hasCode returns false.
     */
    public boolean hasRbac(Set<String> ss, String code) {
        // a code starting with "!" inverts the result
        if (code.startsWith("!")) {
            return !hasCode(ss, code.substring(1));
        }
        return hasCode(ss, code);
    }

    private boolean hasCode(Set<String> ss, String code) {
        if (ss == null || ss.size() == 0) {
            return false;
        }

        // The admin resource grants every code. With an inverted code such as "!x", it therefore
        // makes the result false.
        if (ss.contains(RBAC_OP_ADMIN_APP_RESOURCE)) {
            return true;
        }

        return ss.contains(code);
    }

    public boolean isNeedRbacCheck() {
        // Guests are never checked, and checking also requires the component's "enable" property,
        // which defaults to false.
        return !UCManager.getInstance().isGuest() && RBACComponent.getProperty("enable", false);
    }

    public boolean checkRbac(String cmpId, String code) {
        return checkRbac(cmpId, code, 0L, null);
    }

    public boolean checkRbac(String cmpId, String code, long orgId, String bizType) {
        if (!isNeedRbacCheck()) {
            return true;
        }

        Set<String> checkResult = instance().rbacCache.get(getRbacKey(cmpId, orgId, bizType));
        // An absent entry means the component was never loaded with an enabled result, and access
        // is allowed rather than denied.
        if (checkResult == null) {
            Logger.w("RbacAspect", "checkRbac---rbac not loaded");
            return true;
        }

        return instance().hasRbac(checkResult, code);
    }
}
