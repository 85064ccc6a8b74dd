package com.nd.sdp.android.ndvote.module;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The text the vote pages show for a failed request: the service's own message, else a general
 * one.
 */
public final class VoteErrorHelper {

    private VoteErrorHelper() {
    }

    public static String getDaoExceptionErrMsg(DaoException exception) {
        if (exception != null && exception.getExtraErrorInfo() != null
                && !TextUtils.isEmpty(exception.getExtraErrorInfo().getMessage())) {
            return exception.getExtraErrorInfo().getMessage();
        }
        Context context = AppContextUtils.getContext();
        return context == null ? "" : context.getString(R.string.ndvote_request_failed);
    }
}
