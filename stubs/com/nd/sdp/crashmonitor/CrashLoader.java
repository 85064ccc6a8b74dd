package com.nd.sdp.crashmonitor;

/**
 * Stand-in for the APM SDK's crash loader, which is not in this app. {@code Provider_IQCLoader}
 * lists it for the APM host that loads the monitors; nothing in this app loads it, so it has no
 * members and monitors nothing.
 */
public class CrashLoader {
}
