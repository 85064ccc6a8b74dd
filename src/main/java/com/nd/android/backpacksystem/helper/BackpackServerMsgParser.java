/*
 * Turns a failed request's DaoException into a message for the user. parse prefers the server
 * error code from the extra error info and maps it to the string resource whose name matches the
 * code. Without extra info it falls back to resolveStatusMessage, which maps a few connector
 * status codes to fixed messages. isIgnoreToastMsg lets callers recognise the too-many-requests
 * message.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public final class BackpackServerMsgParser {
    private static String resolveStatusMessage(Context context, Status rawStatus,
            String defaultMessage) {
        // A null status, or any status code not matched below, leaves the caller's default
        // message.
        String message = defaultMessage;
        if (rawStatus != null) {
            int statusCode = rawStatus.getCode();
            if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                message = context
                        .getString(R.string.backpack_waf_status_network_connection_failed);
            } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                message = context
                        .getString(R.string.backpack_waf_status_network_connection_timeout);
            } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                message = context.getString(R.string.backpack_waf_status_cancel_by_interceptor);
            } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                message = context.getString(R.string.backpack_waf_status_unknown_error);
            }
        }
        return message;
    }

    private static boolean isOutOfService(String msgCode) {
        // Trims before matching, so a code with trailing spaces that ends in _OUT_OF_SERVICE still
        // counts.
        return msgCode != null && msgCode.trim().endsWith("_OUT_OF_SERVICE");
    }

    public static boolean isIgnoreToastMsg(Context context, String msg) {
        return TextUtils.equals(msg,
                context.getString(R.string.PACK_WAF_TOO_MANY_REQUESTS));
    }

	public static String parse(Context context, DaoException e) {
        String result;
        if (e == null) {
            result = context.getString(R.string.bp_unknown_error);
        } else {
            ExtraErrorInfo info = e.getExtraErrorInfo();
            Status rawStatus = e.getStatus();
            if (info != null) {
                // Slashes become underscores so the code can serve as a resource name, e.g.
                // "WAF/TOO_MANY_REQUESTS" becomes "WAF_TOO_MANY_REQUESTS".
                String code = info.getCode().replace('/', '_');

                // Out-of-service codes skip the resource lookup and show the exception's own
                // message.
                if (isOutOfService(code)) {
                    result = e.getMessage();
                } else {
                    if (!TextUtils.isEmpty(code)) {
                        // WAF codes get a PACK_ prefix, so "WAF_TOO_MANY_REQUESTS" is looked up as
                        // PACK_WAF_TOO_MANY_REQUESTS, the same string isIgnoreToastMsg compares
                        // against.
                        if(code.startsWith("WAF_")) {
                            code = "PACK_" + code;
                        }
                    }

                    int resId = context.getResources().getIdentifier(code, "string",
                            context.getPackageName());
                    // getIdentifier returns 0 when no string resource has that name, and the code
                    // is then appended to the generic error text.
                    if (resId == 0) {
                        result = context.getString(R.string.bp_unknown_error) + ":" + code;
                    } else {
                        try {
                            String message = context.getResources().getString(resId);
                            // A blank resource falls back to the generic request-failed text
                            // rather than showing nothing.
                            if (message == null || message.trim().length() == 0) {
                                message = context.getString(R.string.bp_request_failed);
                            }

                            result = message;
                        } catch (Exception e1) {
                            Logger.w("ServerMsgParser","msgcode: " + code + ", resId: " + resId);
                            e1.printStackTrace();
                            result = context.getString(R.string.bp_request_failed);
                        }
                    }
                }
            } else {
                result = resolveStatusMessage(context, rawStatus,
                        context.getString(R.string.bp_unknown_error));
            }
        }
        return result;
	}
}
