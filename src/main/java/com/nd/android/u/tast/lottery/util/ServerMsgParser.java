/*
 * Turns a DaoException from a server call into a user-facing message and shows it as a toast.
 * getErrorMessage derives a string resource name from the server error code and looks it up in the
 * app package. It falls back to generic texts when there is no error info, no such resource or
 * only a blank one. showErrorChecked can suppress the too-many-requests message.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 将服务返回的错误码映射到app资源id
 * 
 */
public class ServerMsgParser {
    private DaoException exception;

    public ServerMsgParser(DaoException exp) {
        exception = exp;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 弹出提示窗口
     * 
     * @param context
     */
    public void showError(Context context) {
        // This variant never suppresses the too-many-requests message.
        showErrorChecked(context, false);
    }

    /**
     * 弹出提示窗口
     * @param context
     * @param checkIgnore 是否忽略TOO_MANY_REQUESTS错误的提示
     */
    public void showErrorChecked(Context context, boolean checkIgnore) {
        // Any exception while building or showing the message is logged and not rethrown.
        try {
            String errorMsg = getErrorMessage(context);
            if(checkIgnore && isTooManyRequests(context, errorMsg)) {
                return;
            }
            ToastHelper.showMessage(context, errorMsg);
        } catch (Exception e) {
            Logger.e(ServerMsgParser.class, e.getMessage());
        }
    }

    /**
     * 返回错误信息字符串
     * 
     * @param context
     * @return
     */
    public String getErrorMessage(Context context) {
        String errorMsg = "";
        ExtraErrorInfo info = exception.getExtraErrorInfo();
        if (null == info) {
            errorMsg = context.getString(R.string.lot_unknown_error);
        }
        else {
            String code = info.getCode();
            // Slashes become underscores to form a resource name. "WAF/TOO_MANY_REQUESTS" becomes
            // "WAF_TOO_MANY_REQUESTS", then "LOTTERY_WAF_TOO_MANY_REQUESTS", the very resource
            // isTooManyRequests compares against.
            code = code.replace('/', '_');

            // Out-of-service codes show the exception's own message rather than a local resource.
            if (isOutOfService(code)) {
                errorMsg = exception.getMessage();
            }
            else {
                // Only prefixed codes are upper-cased; any other code is looked up exactly as
                // sent. replace rewrites every occurrence of the prefix text, not just the leading
                // one.
                if (code.startsWith("PACK_")) {
                    code = code.replace("PACK_", "LOT_PACK_").toUpperCase();
                } else if (code.startsWith("WAF_")) {// 对所有WAF使用统一的错误码,改写MsgCode
                    code = code.replace("WAF_", "LOTTERY_WAF_").toUpperCase();
                }
                int resId = context.getResources().getIdentifier(code, "string", context.getPackageName());
                // getIdentifier returns 0 when no string of that name exists in this package. The
                // unknown-error text is then shown with ":" and the code appended.
                if (0 == resId) {
                    errorMsg = context.getString(R.string.lot_unknown_error) + ":" + code;
                }
                else {
                    try {
                        errorMsg = context.getResources().getString(resId);
                        // A resource that exists but is blank falls back to the generic
                        // request-failed text.
                        if(null == errorMsg || errorMsg.trim().length() == 0) {
                            errorMsg = context.getString(R.string.lot_request_failed);
                        }
                    } catch (Exception e) {
                        Log.w("ServerMsgParser", "msgcode: " + code + ", resId: " + resId);
                        Logger.e(ServerMsgParser.class,e.getMessage());
                        errorMsg = context.getString(R.string.lot_request_failed);
                    }
                }
            }
        }

        return errorMsg;
    }

    private boolean isOutOfService(String errorCode) {
        return null != errorCode && errorCode.trim().endsWith("_OUT_OF_SERVICE");
    }
    
    /**
     * 检查错误信息是否为WAF访问太过频繁(TOO_MANY_REQUESTS)的提示
     * @param context
     * @return
     */
    public static boolean isTooManyRequests(Context context, String errorMsg) {
        // The check compares text, so it matches only when getErrorMessage resolved to exactly
        // that resource string.
        return TextUtils.equals(errorMsg, context.getString(R.string.LOTTERY_WAF_TOO_MANY_REQUESTS));
    }
}
