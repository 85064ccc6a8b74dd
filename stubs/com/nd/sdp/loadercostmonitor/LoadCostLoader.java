package com.nd.sdp.loadercostmonitor;

/**
 * Stand-in for the APM SDK's load-cost loader, which is not in this app. {@code Provider_IQCLoader}
 * lists it for the APM host that loads the monitors; nothing in this app loads it, so it has no
 * members and monitors nothing.
 */
public class LoadCostLoader {
}
