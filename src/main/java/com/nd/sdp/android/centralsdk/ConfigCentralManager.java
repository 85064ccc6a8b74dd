package com.nd.sdp.android.centralsdk;

import com.nd.sdp.android.centralsdk.dao.ConfigCentralDao;

/**
 * Access to the config centre, where the settings of the components are kept per business type.
 */
public final class ConfigCentralManager {

    /**
     * Made eagerly, so instance() needs no locking, and every caller shares one DAO and its cache.
     */
    private static final ConfigCentralManager INSTANCE = new ConfigCentralManager();

    private final IConfigCentralRequest mConfigCentral = new ConfigCentralDao();

    private ConfigCentralManager() {
    }

    public static ConfigCentralManager instance() {
        return INSTANCE;
    }

    /**
     * @return the queries of the config centre
     */
    public IConfigCentralRequest getConfigCentral() {
        return mConfigCentral;
    }
}
