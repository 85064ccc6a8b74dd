/*
 * Keeps one lazily created instance per class for the current user account, building each one by
 * reflection with a no-argument constructor. Every get reads the current uid. When it differs from
 * the stored account's, a new AccountInstance takes over the old map minus its Removable entries,
 * which are destroyed. clear resets Clearable instances and destroys Removable ones, and remove
 * drops a single class. The account field and each per-class creation use double-checked locking.
 */
package com.nd.android.coresdk.common;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.singleInstanceInterface.Destroyable;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.smartcan.accountclient.UCManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class Instance {

    private static volatile AccountInstance accountInstance;

    @NonNull
    public static <T extends SingleInstantiatable> T get(@NonNull Class<T> clazz) {
        // Read on each call, so an account switch is noticed at the next get rather than pushed in
        // from outside.
        long currentUid = UCManager.getInstance().getCurrentUserId();

        if (accountInstance == null) {
            synchronized (AccountInstance.class) {
                if (accountInstance == null) {
                    accountInstance = new AccountInstance(currentUid);
                }
            }
        } else if (currentUid != accountInstance.getUid()) {
            synchronized (AccountInstance.class) {
                if (currentUid != accountInstance.getUid()) {
                    Log.d("Instance", "account changed:current = " + currentUid + ",last = " + accountInstance.getUid());
                    AccountInstance instance = new AccountInstance(currentUid);
                    // Non-Removable instances carry over to the new account; Removable ones are
                    // dropped and, if Destroyable, destroyed.
                    instance.reserveFrom(accountInstance);
                    accountInstance = instance;
                }
            }
        }

        return accountInstance.get(clazz);
    }

    public static void clear() {
        if (accountInstance != null) {
            accountInstance.clear();
        }
    }

    public static <T extends SingleInstantiatable> void remove(@NonNull Class<T> clazz) {
        if (accountInstance != null) {
            accountInstance.remove(clazz);
        }
    }

    /**
     * Anyway,this classes only be lived as long as current user account
     */
    @Keep
    private static class AccountInstance {
        private long mUid;
        /**
         * Keys of creations in progress, in the form "SimpleName,thread". clear empties it, so a
         * creation racing with clear can tell that its result belongs to the old state.
         */
        private final ConcurrentSkipListSet<String> mSynchronizedClasses = new ConcurrentSkipListSet<>();
        final ConcurrentHashMap<Class<? extends SingleInstantiatable>, Object> mInstanceMap = new ConcurrentHashMap<>();

        AccountInstance(long uid) {
            mUid = uid;
        }

        public long getUid() {
            return mUid;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        <T extends SingleInstantiatable> T get(@NonNull final Class<T> clazz) {
            // Unlocked fast path: the map lookup is thread-safe, and the class lock below is taken
            // only when nothing is stored yet.
            T obtain = (T) mInstanceMap.get(clazz);
            String key;
            if (obtain == null) {
                // Putting the thread in the key lets concurrent creators of the same class on
                // different threads be tracked apart.
                key = clazz.getSimpleName() + "," + Thread.currentThread();
                mSynchronizedClasses.add(key);
                //double check
                synchronized (clazz) {
                    // Rechecked under the class lock because another thread may have stored an
                    // instance while this one waited.
                    obtain = (T) mInstanceMap.get(clazz);
                    if (obtain != null) {
                        mSynchronizedClasses.remove(key);
                        return obtain;
                    }
                    obtain = ReflectUtils.createNoArgumentInstanceFromClass(clazz);
                    if (obtain != null) {
                        // A missing key means clear ran since this get began. A Removable result
                        // is then returned to the caller but not stored, while other results are
                        // stored as usual.
                        if (!mSynchronizedClasses.contains(key) && obtain instanceof Removable) {//if cleared
                            System.out.println("abandon on clear:" + key);
                        } else {
                            mInstanceMap.put(clazz, obtain);
                        }
                    }
                }
                // Removed here too so the set keeps no key once creation has ended.
                mSynchronizedClasses.remove(key);
            }
            return obtain;
        }

        void clear() {
            Log.d("Instance", "clear start");
            // Emptied before the loop so any get still creating an instance finds its key gone.
            mSynchronizedClasses.clear();
            synchronized (mInstanceMap) {
                Iterator<Map.Entry<Class<? extends SingleInstantiatable>, Object>> iterator = mInstanceMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Class<? extends SingleInstantiatable>, Object> entry = iterator.next();
                    Object value = entry.getValue();
                    // An instance that is both Clearable and Removable is only cleared and stays
                    // in the map, because the Clearable branch is checked first. Instances that
                    // are neither are left untouched.
                    if (value instanceof Clearable) {
                        ((Clearable) value).clear();
                    } else if (value instanceof Removable){
                        if (value instanceof Destroyable) {
                            ((Destroyable) value).onDestroy();
                        }
                        iterator.remove();
                    }
                }
            }
        }

        <T extends SingleInstantiatable> void remove(@NonNull final Class<T> clazz) {
            // Locks on the class as get does, so a removal cannot interleave with a creation; no
            // Destroyable callback is made.
            synchronized (clazz) {
                mInstanceMap.remove(clazz);
            }
        }

        void reserveFrom(AccountInstance target) {
            Log.d("Instance", "reserveFrom");
            synchronized (mInstanceMap) {
                // Copies every entry first, then removes the Removable ones from this map only;
                // the target map's own entries are not removed.
                mInstanceMap.putAll(target.mInstanceMap);
                Iterator<Map.Entry<Class<? extends SingleInstantiatable>, Object>> iterator = mInstanceMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Class<? extends SingleInstantiatable>, Object> entry = iterator.next();
                    Object value = entry.getValue();
                    if (value instanceof Removable) {
                        if (value instanceof Destroyable) {
                            ((Destroyable) value).onDestroy();
                        }
                        iterator.remove();
                    }
                }
            }
        }
    }
}
