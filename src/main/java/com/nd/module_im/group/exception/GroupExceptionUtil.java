package com.nd.module_im.group.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The text to show for a failed group operation: the group service's own message when it sent
 * one, else the operation's general text.
 */
public final class GroupExceptionUtil {

    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable throwable, int defaultRes) {
        // The application context lets this work with no activity at hand.
        Context context = AppFactory.instance().getApplicationContext();
        String message = ExceptionUtils.getDisplayMessage(context, throwable);
        // A null or empty message gives the text of defaultRes, which must be a string resource.
        return TextUtils.isEmpty(message) ? context.getString(defaultRes) : message;
    }
}
