package com.nd.module_im.im.util;

import android.content.Context;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The text to show for a failed request: the message the service sent with its error; null when
 * it sent none (the caller shows its own text then).
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * Only a ResourceException or a DaoException carries extra error info. Any other throwable,
     * and null, gives null. The context is not read.
     */
    public static String getDisplayMessage(Context context, Throwable throwable) {
        ExtraErrorInfo info = null;
        if (throwable instanceof ResourceException) {
            info = ((ResourceException) throwable).getExtraErrorInfo();
        } else if (throwable instanceof DaoException) {
            info = ((DaoException) throwable).getExtraErrorInfo();
        }
        return info == null ? null : info.getMessage();
    }
}
