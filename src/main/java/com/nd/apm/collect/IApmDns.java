package com.nd.apm.collect;

/**
 * A name resolver the APM settings may carry for the monitoring's own requests.
 */
public interface IApmDns {
}
