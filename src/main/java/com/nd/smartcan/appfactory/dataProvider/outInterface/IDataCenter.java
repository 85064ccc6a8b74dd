package com.nd.smartcan.appfactory.dataProvider.outInterface;

/**
 * The app's data center: components register their key/value data providers by name and the
 * others look them up.
 */
public interface IDataCenter {

    /**
     * Registers a provider under its {@link IKvDataProvider#getProviderName()}; a provider of the
     * same name is replaced.
     */
    void addKvDataProvider(IKvDataProvider provider);

    /** The provider registered under this name, or null. */
    IKvDataProvider getKvProvider(String providerName);
}
