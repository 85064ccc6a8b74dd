package com.nd.smartcan.appfactory;

/**
 * Business extensions of the factory: the page that a custom scheme link asked for.
 */
public final class ApfExtendBusiness {

    private final ApfSchemeUri mSchemeUri = new ApfSchemeUri();

    public ApfSchemeUri getApfSchemeUri() {
        return mSchemeUri;
    }

    /** The page a custom scheme link (see CustomSchemeURIUtil) asked to open after the start. */
    public static final class ApfSchemeUri {
        private String mSchemePage;

        /**
         * Both methods lock this object, so a page set while another thread takes is either
         * returned by that take or kept for the next one.
         */
        public synchronized void setSchemePage(String schemePage) {
            mSchemePage = schemePage;
        }

        /** The page, once: it is cleared when taken. */
        public synchronized String takeSchemePage() {
            // Read and clear happen under one lock, so one set page is returned by at most one
            // take.
            String page = mSchemePage;
            mSchemePage = null;
            return page;
        }
    }
}
