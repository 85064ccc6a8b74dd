package com.nd.apm.bridge;

import com.nd.apm.PlutoApmConfig;

/**
 * What the APM host hands its monitoring plugins: the monitoring settings.
 */
public interface ILoaderBridge {

    /** @return the monitoring settings; null while there are none */
    PlutoApmConfig getPlutoApmConfig();
}
