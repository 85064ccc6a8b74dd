package com.nd.hy.android.sdp.qa.service.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The app's own message for a service error code (e.g. "WAF/UNAUTHORIZED"): the string resource
 * ele_qa_err_ and the code in lower case with '_' for other signs; null when the app has none.
 */
public final class LocalErrMessageWrapper {

    private LocalErrMessageWrapper() {
    }

    public static String findLocalErrMessage(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        Context context = AppContextUtils.getContext();
        // For example, "WAF/UNAUTHORIZED" gives ele_qa_err_waf_unauthorized; every sign outside
        // a-z and 0-9 becomes '_'.
        String name = "ele_qa_err_" + code.toLowerCase().replaceAll("[^a-z0-9]", "_");
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when no such string exists.
        return id == 0 ? null : context.getString(id);
    }
}
