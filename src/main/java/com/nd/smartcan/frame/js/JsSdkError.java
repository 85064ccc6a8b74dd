package com.nd.smartcan.frame.js;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The standard errors the JS modules answer page scripts with.
 */
public final class JsSdkError {

    private static final JsSdkError INSTANCE = new JsSdkError();

    private final Map<Integer, String> mMessages = new HashMap<Integer, String>();

    private JsSdkError() {
        // Codes are negative. A code missing from this table gets no error answer, and
        // getStdErrMsg returns null for it.
        mMessages.put(-3, "invalid parameter");
        mMessages.put(-20, "snapshot failed");
        mMessages.put(-21, "album folder not available");
        mMessages.put(-22, "file not found");
        mMessages.put(-23, "file write failed");
    }

    public static JsSdkError getInstance() {
        return INSTANCE;
    }

    /**
     * The error answer {"module", "code", "message"} of a standard error code; null for a code
     * that is not a standard error.
     */
    public JSONObject getStdErrMsg(int code, String module) {
        String message = mMessages.get(code);
        if (message == null) {
            return null;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("module", module);
            // The code is sent as text, e.g. -22 becomes "-22", so scripts compare it as a string.
            error.put("code", String.valueOf(code));
            error.put("message", message);
        } catch (JSONException e) {
            return null;
        }
        return error;
    }
}
