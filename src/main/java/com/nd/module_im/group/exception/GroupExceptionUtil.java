package com.nd.module_im.group.exception;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * The text to show for a failed group operation: the group service's own message when it sent
 * one, else the operation's general text.
 */
public final class GroupExceptionUtil {

    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable throwable, int defaultRes) {
        if (throwable instanceof ResourceException) {
            ExtraErrorInfo info = ((ResourceException) throwable).getExtraErrorInfo();
            if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                return info.getMessage();
            }
        }
        return AppFactory.instance().getApplicationContext().getString(defaultRes);
    }
}
