package com.nd.smartcan.appfactory.delegate;

/**
 * The app's certificate: the RSA modulus (hex) of the key the APK must be signed with.
 */
public interface IAppCertificate {

    /**
     * In this app a build-time value (BuildConfig.signPublicKey), given as hex text.
     */
    String getPublicKey();
}
