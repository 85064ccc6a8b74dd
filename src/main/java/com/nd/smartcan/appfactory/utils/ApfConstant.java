package com.nd.smartcan.appfactory.utils;

import java.util.Map;

/**
 * The results of opening a page: null for success, else a map with the error code and message.
 */
public final class ApfConstant {

    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_RESULT_MSG = "result_msg";

    public enum GoPageReturn {
        APF_GO_PAGE_ERROR_PARAM_INVALID(-1, "param invalid"),
        APF_GO_PAGE_ERROR_PAGE_NOT_FOUND(-2, "page not found");

        private final int mCode;
        private final String mMsg;

        GoPageReturn(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        public int getCode() {
            return mCode;
        }
    }

    private ApfConstant() {
    }

    /** The code and message of an error code, as "code:message". */
    public static String getErrorMsg(int code) {
        // Linear search over the listed codes. An unlisted code such as 5 gives "5:unknown", so
        // the result always has a colon that getGoPageResult can split.
        for (GoPageReturn value : GoPageReturn.values()) {
            if (value.mCode == code) {
                return code + ":" + value.mMsg;
            }
        }
        return code + ":unknown";
    }

    /** Puts an error ("code:message") into the result map and returns it. */
    public static Map<String, String> getGoPageResult(Map<String, String> result, String errorMsg) {
        // Splits at the first colon: "-1:param invalid" gives code "-1" and message "param
        // invalid". With no colon, or one at the very start, both entries get the whole text. The
        // caller's map is changed in place and returned.
        int colon = errorMsg.indexOf(':');
        result.put(KEY_RESULT_CODE, colon > 0 ? errorMsg.substring(0, colon) : errorMsg);
        result.put(KEY_RESULT_MSG, colon > 0 ? errorMsg.substring(colon + 1) : errorMsg);
        return result;
    }
}
