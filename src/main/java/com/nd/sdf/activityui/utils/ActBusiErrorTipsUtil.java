package com.nd.sdf.activityui.utils;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ent.error.IError;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The hints of the activity service's failures: a failure to connect or a time-out is a network
 * error; others show the service's message.
 */
public final class ActBusiErrorTipsUtil implements IError {

    /**
     * Only connection failure and time-out count as network errors. Other codes fall through to
     * the message.
     */
    public static boolean isNetError(int code) {
        return code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()
                || code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode();
    }

    @Override
    public String getErrorHint(Throwable throwable) {
        Context context = AppFactory.instance().getApplicationContext();
        // Only a DaoException carries the code that is checked. Any other throwable goes by its
        // message.
        if (throwable instanceof DaoException && isNetError(((DaoException) throwable).getCode())) {
            return context.getString(R.string.act_str_network_error);
        }
        String message = throwable == null ? null : throwable.getMessage();
        // A null throwable, or a null or empty message, gives the unknown-error hint.
        return message == null || message.isEmpty() ? context.getString(R.string.act_str_unknownexception) : message;
    }
}
