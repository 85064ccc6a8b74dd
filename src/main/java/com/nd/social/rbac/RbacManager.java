/*
 * Lazily builds one process-wide RBAC entry that owns a single resource engine and a query layer
 * built on that same engine, so control calls and queries share one cached resource state. The
 * application context is read from AppFactory once, when the first instance() call builds the
 * manager.
 */
package com.nd.social.rbac;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.inner.IRbacResourceControl;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbac.manager.IRbacGetResourceManager;
import com.nd.social.rbac.manager.RbacGetResourceManagerImpl;

/**
 * Entry of the RBAC component: the resource engine of the signed-in user
 * ({@link #getResourceControl()}) and the queries over it ({@link #getResourceManager()}).
 */
public final class RbacManager {

    /**
     * Volatile so that the double-checked locking in instance() hands other threads a fully built
     * manager.
     */
    private static volatile RbacManager sInstance;

    private final RbacResourcesManager mResourcesManager;
    private final IRbacGetResourceManager mResourceManager;

    private RbacManager() {
        mResourcesManager = new RbacResourcesManager(AppFactory.instance().getApplicationContext());
        // The query layer wraps the same engine that getResourceControl() returns.
        mResourceManager = new RbacGetResourceManagerImpl(mResourcesManager);
    }

    public static RbacManager instance() {
        if (sInstance == null) {
            synchronized (RbacManager.class) {
                if (sInstance == null) {
                    sInstance = new RbacManager();
                }
            }
        }
        return sInstance;
    }

    public IRbacGetResourceManager getResourceManager() {
        return mResourceManager;
    }

    public IRbacResourceControl getResourceControl() {
        return mResourcesManager;
    }
}
