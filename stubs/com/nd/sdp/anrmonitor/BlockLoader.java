package com.nd.sdp.anrmonitor;

/**
 * Stand-in for the APM SDK's blocked-main-thread (ANR) loader, which is not in this app. {@code Provider_IQCLoader}
 * lists it for the APM host that loads the monitors; nothing in this app loads it, so it has no
 * members and monitors nothing.
 */
public class BlockLoader {
}
