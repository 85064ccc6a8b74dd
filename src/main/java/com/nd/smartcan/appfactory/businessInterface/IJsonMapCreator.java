package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

/**
 * A generated configuration class (G_*): builds its part of the app's configuration as maps.
 */
public interface IJsonMapCreator {

    /**
     * AnnounceJsonBeanOrmDao reads the "local-h5" list of this map once and keeps what it built.
     */
    Map<String, Object> createMap();
}
