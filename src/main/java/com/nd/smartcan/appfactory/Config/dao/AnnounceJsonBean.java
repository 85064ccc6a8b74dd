package com.nd.smartcan.appfactory.Config.dao;

/**
 * A local light (H5) app as announced in the app's configuration ("local-h5" entries of
 * G_app_announce): its component namespace and name, the host serving it, and its version.
 */
public class AnnounceJsonBean {

    private String mNamespace;
    private String mName;
    private String mHost;
    private String mVersion;

    public AnnounceJsonBean(String namespace, String name, String host, String version) {
        mNamespace = namespace;
        mName = name;
        // A null host is stored as "", so getHost never returns null. Namespace, name and version
        // are kept as given.
        mHost = host == null ? "" : host;
        mVersion = version;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    /** The component id, "namespace.name". */
    public String getComponentId() {
        // A null namespace or name prints as "null", as in "null.b".
        return mNamespace + "." + mName;
    }

    /** The host that serves the app online ("" when it has none). */
    public String getHost() {
        return mHost;
    }

    public String getVersion() {
        return mVersion;
    }
}
