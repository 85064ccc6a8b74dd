package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

/**
 * Watches keys of a key/value data provider: told each time the provider changes the value of a
 * key it was added for.
 */
public interface IKvDataObserver {

    /**
     * @param provider the provider whose data changed
     * @param key      the key that changed
     * @param value    its new value; null when the entry is gone
     */
    void onChange(KvDataProviderBase provider, String key, String value);
}
