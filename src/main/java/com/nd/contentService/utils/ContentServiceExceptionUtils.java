/*
 * Turns exceptions from the data and REST layers into user-facing text. For DaoException and
 * ResourceException, decodeErrorInfo first tries the extra error info's code as a string resource
 * name, then that info's own message. If both are empty, getMafError maps a few connector status
 * codes to the network-unavailable string. The Throwable overload dispatches by type, and
 * getExceptionMessage adds a caller default when nothing matched.
 */
package com.nd.contentService.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

public final class ContentServiceExceptionUtils
{
    public ContentServiceExceptionUtils()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the decoded server message, else the network-unavailable text for the connector
     * codes in getMafError, else null.
     */
    public static String getDisplayMessage(Context context, DaoException e)
    {
        String message = decodeErrorInfo(context, e.getExtraErrorInfo());
        int errorCode = e.getStatus().getCode();

        if (TextUtils.isEmpty(message))
        {
            message = getMafError(context, errorCode);
        }
        return message;
    }

    public static String getDisplayMessage(Context context, ResourceException e)
    {
        String message = decodeErrorInfo(context, e.getExtraErrorInfo());
        int errorCode = e.getStatus().getCode();

        if (TextUtils.isEmpty(message))
        {
            message = getMafError(context, errorCode);
        }
        return message;
    }

    public static String getDisplayMessage(Context context, Throwable e)
    {
        if (e == null)
            return null;

        // The casts matter: the narrowed static type picks the specific overload at compile time,
        // while passing e unchanged would resolve back to this method and recurse.
        if (e instanceof DaoException)
        {
            DaoException daoException = (DaoException) e;
            return getDisplayMessage(context, daoException);
        }
        if (e instanceof ResourceException)
        {
            ResourceException re = (ResourceException) e;
            return getDisplayMessage(context, re);
        }
        // A failed host lookup gets the network text directly, without reading status or error
        // info; any other type falls through to null.
        if (e instanceof UnknownHostException)
        {
            return context.getString(R.string.contentservicesdk_network_unavailable);
        }

        return null;
    }

    private static String decodeErrorInfo(Context context, ExtraErrorInfo errorInfo)
    {
        String errorMessage = null;
        // Only a non-empty code is decoded, so without one the result is null even if the info
        // carries text. When a code has no matching resource, the server's own message is used.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getCode()))
        {
            errorMessage = decodeMessageByCode(context, errorInfo.getCode());
            if (TextUtils.isEmpty(errorMessage))
            {
                errorMessage = errorInfo.getMessage();
            }
        }

        return errorMessage;
    }

    private static String decodeMessageByCode(Context context, String code)
    {
        // Slashes are not allowed in resource names, so a code such as AUTH/TOKEN_EXPIRED is
        // looked up as the string AUTH_TOKEN_EXPIRED.
        String key = code.replace("/", "_");

        int strId = getStrIdByName(context, key);

        String errorMessage = null;
        // getIdentifier yields 0 when no such string exists in the app package, which leaves the
        // message null.
        if (strId > 0)
        {
            errorMessage = context.getString(strId);
        }

        return errorMessage;
    }

    private static int getStrIdByName(Context context, String name)
    {
        int resId = 0;
        // A null context or an empty name skips the lookup and returns 0, which callers treat as
        // not found.
        if (context != null && !TextUtils.isEmpty(name))
        {
            resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        }

        return resId;
    }

    private static String getMafError(Context context, int code)
    {
        // Only these four status codes produce a message; every other code returns null so the
        // caller's own fallback applies.
        String message = null;

        // 未知异常
        if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode() ||
        // 连接失败
                code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode() ||
                // 连接超时
                code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()
                // 被拦截器取消
                || code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode())
        {
            message = context.getString(R.string.contentservicesdk_network_unavailable);
        }

        return message;
    }

    public static String getExceptionMessage(Context context, Throwable e, String defaultMsg)
    {
        String message = getDisplayMessage(context, e);
        if (message != null)
        {
            return message;
        }

        return defaultMsg;
    }

    /**
     * Like the String overload, but the fallback is a string resource id that is resolved only
     * when no message was found.
     */
    public static String getExceptionMessage(Context context, Throwable e, int defaultMsgId)
    {
        String message = getDisplayMessage(context, e);
        if (message == null)
        {
            message = context.getString(defaultMsgId);
        }

        return message;
    }
}
