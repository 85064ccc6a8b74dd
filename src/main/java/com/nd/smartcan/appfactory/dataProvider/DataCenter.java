/*
 * Keeps one map from provider name to provider and locks on the map itself, so registration,
 * lookup and clearing may come from different threads. addKvDataProvider files each provider under
 * the name it reports at that moment, getKvProvider reads it back, and clear empties the map.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The factory's data center: the key/value data providers of the components, by name.
 */
public class DataCenter implements IDataCenter {

    private static final String TAG = "DataCenter";

    private final Map<String, IKvDataProvider> mKvProviders = new LinkedHashMap<String, IKvDataProvider>();

    @Override
    public void addKvDataProvider(IKvDataProvider provider) {
        // A null provider, or one whose name is null or empty, is refused with only a warning, so
        // no such key ever enters the map.
        String name = provider == null ? null : provider.getProviderName();
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG, "addKvDataProvider: provider or its name is empty");
            return;
        }
        synchronized (mKvProviders) {
            // A second provider with an existing name replaces the first, e.g. two providers both
            // named "user" leave only the second.
            mKvProviders.put(name, provider);
        }
    }

    @Override
    public IKvDataProvider getKvProvider(String providerName) {
        // A null name returns null without taking the lock.
        if (providerName == null) {
            return null;
        }
        synchronized (mKvProviders) {
            return mKvProviders.get(providerName);
        }
    }

    /** Forgets every provider. */
    public void clear() {
        synchronized (mKvProviders) {
            mKvProviders.clear();
        }
    }
}
