package com.nd.hy.elearnig.certificate.sdk.request.exception;

import retrofit.RetrofitError;

/**
 * A failed call of the certificate service: its message, and whether the network failed or the
 * service answered an error.
 */
public class BizException extends RuntimeException {

    /**
     * Retrofit's kind of failure: NETWORK when no answer came, HTTP when the service answered an
     * error.
     */
    private final RetrofitError.Kind mErrorKind;

    public BizException(String message, RetrofitError.Kind errorKind) {
        super(message);
        mErrorKind = errorKind;
    }

    public RetrofitError.Kind getErrorKind() {
        return mErrorKind;
    }
}
