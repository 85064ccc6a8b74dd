/*
 * Turns a DaoException into a message string for the user, taken from string resources. The public
 * entry loads a generic failure text as the fallback. The private chain then prefers the server
 * error code, mapped to a resource name. Next it tries the transport status code, and uses the
 * fallback when neither matches. getStringResourceId looks up string resources by name at runtime,
 * so server codes map to text without a compiled table.
 */
package com.nd.schoollife.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrorMessageHelper {
	
	public static String getErrorMessage(Context ctx, DaoException e) {
		return getErrorMessageWithResId(ctx, e, R.string.forum_common_fail);
	}
	
	private static String getErrorMessageWithResId(Context ctx, DaoException e, int defaultMsgId) {
		// A null context yields an empty string, because no resources can be loaded without it.
		if (ctx == null)
			return "";
		return getErrorMessageWithDefault(ctx, e, ctx.getString(defaultMsgId));
	}
	
	private static String getErrorMessageWithDefault(Context ctx, DaoException e, String defaultMsg) {
    	if (e != null) {
    		ExtraErrorInfo erInfo = e.getExtraErrorInfo();
    		// Starts from the unknown-error text; when a code has no matching resource, the raw
    		// code is appended to this text.
    		String errMsg = ctx.getString(R.string.forum_unknow_err);
    		if (erInfo != null) {
				String code = erInfo.getCode();
				// For an out-of-service code, the server's own message is shown as is, with no
				// resource lookup.
				if ("FORUM/OUT_OF_SERVICE".equals(code)) {
					errMsg = erInfo.getMessage();
				} else if (!TextUtils.isEmpty(code)){
					String codeFormated;
					// String.replace swaps every occurrence, not only the prefix. Interaction and
					// censor codes get their own forum resource namespaces; other codes just turn
					// slashes into underscores, so "A/B" looks up "A_B".
					if (code.startsWith("INTERACTION/")) {
						codeFormated = code.replace("INTERACTION/", "FORUM_INTERACTION_");
					} else if (code.startsWith("SDKCENSOR/")){
						codeFormated = code.replace("SDKCENSOR/", "FORUM_SDKCENSOR_");
					} else {
						codeFormated = code.replace("/", "_");
					}
					int id = getStringResourceId(ctx, codeFormated);
					// Zero means no string resource has that name in the app package.
					if (id == 0)
						errMsg += code;
					else {
						errMsg = ctx.getString(id);
					}
				} else
					errMsg = defaultMsg;
    		} else {
    			// Without extra error info, the transport status picks a network message; any
    			// status not listed falls back to the default text.
    			int code = e.getStatus().getCode();
    			if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode())
    				errMsg = ctx.getString(R.string.waf_status_network_connection_failed);
    			else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode())
    				errMsg = ctx.getString(R.string.waf_status_network_connection_timeout);
    			else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode())
    				errMsg = ctx.getString(R.string.waf_status_cancel_by_interceptor);
    			else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode())
    				errMsg = ctx.getString(R.string.waf_status_unknown_error);
    			else
    				errMsg = defaultMsg;
    		}
    		return errMsg;
    	}
    	return defaultMsg;
	}
	
	public static int getStringResourceId(Context ctx, String name) {
		// Returns 0 for a null context or an empty name, the same value getIdentifier gives when
		// nothing matches.
		return ctx != null && !TextUtils.isEmpty(name)
				?ctx.getResources().getIdentifier(name, "string", ctx.getPackageName())
				:0;
	}
}
