package com.nd.smartcan.appfactory.keying;

/**
 * Constants of the factory's configuration.
 */
public final class ProtocolConstant {

    /** Key of the app environment (G_app_app) that names the server environment the app uses. */
    public static final String KEY_ENV_CLIENT = "env_client";

    /**
     * The server environment the app is built for, from the "env_client" value of the app
     * environment ("release" in this app).
     */
    public enum ENV_TYPE {
        ENV_DEV("dev"),
        ENV_ALPHA("alpha"),
        ENV_BETA("beta"),
        /**
         * The configured name is "preformal", not the constant's spelling; match by getName, never
         * name().
         */
        PRE_FORMAL("preformal"),
        ENV_RELEASE("release"),
        ENV_AWS("aws");

        private final String mName;

        ENV_TYPE(String name) {
            mName = name;
        }

        /** The name of the environment in the configuration. */
        public String getName() {
            return mName;
        }

        /** The environment with this configured name (case ignored); ENV_RELEASE for any other. */
        public static ENV_TYPE fromName(String name) {
            // Null, blank or unknown names fall back to ENV_RELEASE, so a bad value never fails
            // here. e.g. " Beta " gives ENV_BETA, "prod" gives ENV_RELEASE.
            if (name != null) {
                String trimmed = name.trim();
                for (ENV_TYPE type : values()) {
                    if (type.mName.equalsIgnoreCase(trimmed)) {
                        return type;
                    }
                }
            }
            return ENV_RELEASE;
        }
    }

    private ProtocolConstant() {
    }
}
