package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the key/value data providers: keeps the observers of each key and tells them of the
 * changes the provider announces with {@link #notifyChange(String, String)}. Reads and updates are
 * the provider's own.
 */
public abstract class KvDataProviderBase implements IKvDataProvider {

    private static final String TAG = "KvDataProviderBase";

    /** key -> its observers, in the order they were added. */
    private final Map<String, List<IKvDataObserver>> mObservers = new LinkedHashMap<String, List<IKvDataObserver>>();

    @Override
    public void addObserver(String key, IKvDataObserver observer) {
        if (key == null || observer == null) {
            return;
        }
        synchronized (mObservers) {
            List<IKvDataObserver> list = mObservers.get(key);
            if (list == null) {
                list = new ArrayList<IKvDataObserver>();
                mObservers.put(key, list);
            }
            // The same observer is added once per key, but it may watch several keys.
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    @Override
    public void removeObserver(IKvDataObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            // Removes the observer from every key. Keys left with no observers keep their empty
            // lists.
            for (List<IKvDataObserver> list : mObservers.values()) {
                list.remove(observer);
            }
        }
    }

    /** The key's value read as a number, by default from its string; null when there is none. */
    @Override
    public Integer getInt(String key) throws NumberFormatException {
        String value = getString(key);
        // "12" gives 12; "1.5" or "abc" throws NumberFormatException.
        return value == null ? null : Integer.valueOf(value);
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value);
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        String value = getString(key);
        // Float.valueOf accepts "1.5" and "1e3", which gives 1000.0.
        return value == null ? null : Float.valueOf(value);
    }

    /**
     * Tells the observers of the key that its value changed. An observer that fails does not keep
     * the others from being told.
     *
     * @param value the new value; null when the entry is gone
     */
    protected void notifyChange(String key, String value) {
        List<IKvDataObserver> observers;
        synchronized (mObservers) {
            List<IKvDataObserver> list = key == null ? null : mObservers.get(key);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Observers are called on a copy and outside the lock, so they can add or remove
            // observers meanwhile without a ConcurrentModificationException.
            observers = new ArrayList<IKvDataObserver>(list);
        }
        for (IKvDataObserver observer : observers) {
            try {
                observer.onChange(this, key, value);
            } catch (RuntimeException e) {
                Logger.e(TAG, getProviderName() + ": observer of " + key + " failed: " + e);
            }
        }
    }
}
