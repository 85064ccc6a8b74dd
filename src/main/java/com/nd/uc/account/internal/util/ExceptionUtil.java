/*
 * Converts networking and DAO-layer exceptions into NdUcSdkException for the public API. When the
 * source exception carries ExtraErrorInfo, its server error code and message are kept; otherwise
 * the exception is only wrapped as the cause. The overloads taking a plain Exception check the
 * runtime type and fall back to simple wrapping.
 */
package com.nd.uc.account.internal.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;

public final class ExceptionUtil {
    private ExceptionUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NdUcSdkException resourceException2NdUcSdkException(ResourceException re) {
        ExtraErrorInfo extraErrorInfo = re.getExtraErrorInfo();

        // Without extra error info there is no server code to pass on, so the single-argument
        // constructor is used.
        return null == extraErrorInfo
                ? new NdUcSdkException(re)
                : new NdUcSdkException(extraErrorInfo.getCode(), re.getMessage(), re);
    }

    public static NdUcSdkException resourceException2NdUcSdkException(Exception e) {
        return e instanceof ResourceException
                ? resourceException2NdUcSdkException((ResourceException) e)
                : new NdUcSdkException(e);
    }

    public static NdUcSdkException daoException2NdUcSdkException(DaoException de) {
        ExtraErrorInfo extraErrorInfo = de.getExtraErrorInfo();

        return null == extraErrorInfo
                ? new NdUcSdkException(de)
                : new NdUcSdkException(extraErrorInfo.getCode(), de.getMessage(), de);
    }

    /**
     * Lets callers convert a caught generic Exception without casting; a non-DAO exception is
     * wrapped with no error code.
     */
    public static NdUcSdkException daoException2NdUcSdkException(Exception e) {
        return e instanceof DaoException
                ? daoException2NdUcSdkException((DaoException) e)
                : new NdUcSdkException(e);
    }
}
