package com.nd.smartcan.appfactory.delegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered certificates; the signature check reads the app's.
 */
public final class AppICerManager {

    /**
     * getICertificate reads only the entry under this name; other names are kept but not read
     * here.
     */
    private static final String APP_CERTIFICATE = "AppFactoryCertificate";
    private static final AppICerManager INSTANCE = new AppICerManager();
    private final Map<String, IAppCertificate> mCertificates = new HashMap<String, IAppCertificate>();

    private AppICerManager() {
    }

    public static AppICerManager instance() {
        return INSTANCE;
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public synchronized void setICertificate(String name, IAppCertificate certificate) {
        mCertificates.put(name, certificate);
    }

    /** The app's certificate, or null when none was registered. */
    public synchronized IAppCertificate getICertificate() {
        return mCertificates.get(APP_CERTIFICATE);
    }
}
