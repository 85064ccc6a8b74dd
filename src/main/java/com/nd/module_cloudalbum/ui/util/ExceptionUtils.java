package com.nd.module_cloudalbum.ui.util;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * What to tell the user about a failure: the service's own message when it gave one, else the
 * text given.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * defaultStringRes is used when the failure is another type, has no extra error info, or its
     * message is empty.
     */
    public static String getExceptionMessage(Throwable throwable, int defaultStringRes) {
        String message = null;
        if (throwable instanceof ResourceException && ((ResourceException) throwable).getExtraErrorInfo() != null) {
            message = ((ResourceException) throwable).getExtraErrorInfo().getMessage();
        } else if (throwable instanceof DaoException && ((DaoException) throwable).getExtraErrorInfo() != null) {
            message = ((DaoException) throwable).getExtraErrorInfo().getMessage();
        }
        // Uses the application context, so the default text can be read from any caller.
        return TextUtils.isEmpty(message) ? AppFactory.instance().getApplicationContext().getString(defaultStringRes) : message;
    }
}
