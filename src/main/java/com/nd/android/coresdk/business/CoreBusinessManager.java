package com.nd.android.coresdk.business;

import android.util.Log;

import com.nd.android.coresdk.business.ip.MultiLogin;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The businesses of the IM core of the current account: each business interface is registered
 * with its implementation class, made on its first use.
 */
public class CoreBusinessManager implements SingleInstantiatable {

    private static final String TAG = "CoreBusinessManager";

    /**
     * Registered implementations by interface. The map is concurrent, so registering needs no
     * lock, but neither map accepts a null business.
     */
    private final Map<Class, Class> mClasses = new ConcurrentHashMap<>();
    private final Map<Class, IBusiness> mBusinesses = new ConcurrentHashMap<>();

    public CoreBusinessManager() {
        registerBusiness(MultiLogin.class, MultiLoginImpl.class);
    }

    /**
     * Registering again replaces the class. A business that has already been made stays in use.
     */
    public <T extends IBusiness> void registerBusiness(Class<T> business, Class<? extends T> implementation) {
        if (business != null && implementation != null) {
            mClasses.put(business, implementation);
        }
    }

    /** The business of this interface, made once; null when none is registered. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends IBusiness> T getBusiness(Class<T> business) {
        // Synchronized so that two threads never each make an instance. A failed make is not kept,
        // so the next call tries again.
        IBusiness made = mBusinesses.get(business);
        if (made == null) {
            Class implementation = mClasses.get(business);
            if (implementation == null) {
                Log.w(TAG, "no business registered for " + business);
                return null;
            }
            try {
                // The implementation needs an accessible constructor that takes no arguments.
                made = (IBusiness) implementation.newInstance();
            } catch (Exception e) {
                Log.e(TAG, "making " + implementation + " failed", e);
                return null;
            }
            mBusinesses.put(business, made);
        }
        return (T) made;
    }
}
