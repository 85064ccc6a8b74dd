package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

/**
 * A key/value data provider: a component offers data to the others under the provider's name
 * (found through {@link IDataCenter#getKvProvider(String)}), answers reads by key, takes updates,
 * and tells its observers when a key changes.
 */
public interface IKvDataProvider {

    /** The name the provider is found by in the data center. */
    String getProviderName();

    /** The filters (topics) the provider serves. */
    List<String> getProviderFilter();

    /**
     * The key's value, or null when it has none; the base class parses the number getters from it.
     */
    String getString(String key);

    /**
     * The base class throws when the stored text is not an integer.
     */
    Integer getInt(String key) throws NumberFormatException;

    Long getLong(String key) throws NumberFormatException;

    Float getFloat(String key) throws NumberFormatException;

    /** Updates several keys at once. */
    void upDate(Map<String, String> values);

    /** Updates one key. */
    void upDate(String key, String value);

    /** Tells the observer about every later change of the key. */
    void addObserver(String key, IKvDataObserver observer);

    /** Stops telling the observer about any key. */
    void removeObserver(IKvDataObserver observer);
}
