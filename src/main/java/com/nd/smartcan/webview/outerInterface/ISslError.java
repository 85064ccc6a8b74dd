package com.nd.smartcan.webview.outerInterface;

import android.net.http.SslCertificate;

/**
 * An SSL error met by the web view.
 */
public interface ISslError {

    /**
     * @return the most severe error, one of the {@link android.net.http.SslError} codes
     */
    int getPrimaryError();

    /**
     * @return the certificate the server presented
     */
    SslCertificate getCertificate();

    /**
     * @return the URL that met the error
     */
    String getUrl();
}
