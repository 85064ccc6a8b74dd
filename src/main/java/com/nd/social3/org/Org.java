package com.nd.social3.org;

/**
 * Entry to the organisation functions. The organisation module installs its manager with
 * {@link #setIOrgManager} when it starts.
 */
public final class Org {

    /**
     * Volatile, so a manager installed on one thread is seen by callers on others.
     */
    private static volatile IOrgManager sOrgManager;

    private Org() {
    }

    public static void setIOrgManager(IOrgManager orgManager) {
        sOrgManager = orgManager;
    }

    /** The organisation manager; IllegalStateException before the organisation module started. */
    public static IOrgManager getIOrgManager() {
        // Read once into a local, so the check and the return see the same value.
        IOrgManager manager = sOrgManager;
        if (manager == null) {
            throw new IllegalStateException("organisation manager not installed");
        }
        return manager;
    }
}
