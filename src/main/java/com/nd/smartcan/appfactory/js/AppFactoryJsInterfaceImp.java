package com.nd.smartcan.appfactory.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the factory offers page scripts: opening pages of the app ({"page": "&lt;address&gt;"}).
 */
public class AppFactoryJsInterfaceImp {

    private static final String TAG = "AppFactoryJsInterfaceImp";
    /** Parameter: the address of the page to open. */
    public static final String KEY_PAGE = "page";
    /** Parameter: the request code of goPageForResult. */
    public static final String KEY_REQUEST_CODE = "request_code";

    /**
     * Opens a page.
     *
     * @return {"result": true} when the page was opened, else {"result": false, "message": ...}
     */
    public String goPage(INativeContext nativeContext, JSONObject params) {
        // A missing params object or "page" key gives null here, which leads to the "param
        // invalid" answer.
        String url = params == null ? null : params.optString(KEY_PAGE, null);
        Context context = nativeContext == null ? null : nativeContext.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return result(false, "param invalid");
        }
        PageUri pageUri = new PageUri(url);
        // Checked before opening, so an unknown address is answered "page not found" and nothing
        // is opened.
        if (!AppFactory.instance().isValidPageUrl(pageUri)) {
            return result(false, "page not found");
        }
        AppFactory.instance().goPage(context, pageUri);
        return result(true, null);
    }

    /**
     * Opens a page whose result comes back to the calling activity under the request code.
     */
    public void goPageForResult(INativeContext nativeContext, JSONObject params) {
        String url = params == null ? null : params.optString(KEY_PAGE, null);
        Context context = nativeContext == null ? null : nativeContext.getContext();
        // Needs an Activity because the page's result comes back to it. Other contexts are only
        // logged; the script gets no answer.
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            Logger.w(TAG, "goPageForResult: no page or the context is not an Activity");
            return;
        }
        final Activity activity = (Activity) context;
        // params is not null here, since a page was found in it. A missing "request_code" gives 0.
        final int requestCode = params.optInt(KEY_REQUEST_CODE, 0);
        // The listener hands the factory the activity and the request code the result is returned
        // with.
        AppFactory.instance().goPageForResult(new PageUri(url), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return activity;
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }
        });
    }

    /**
     * The places a menu is registered in: "in" (the more menu), "out" (the title bar), given as
     * "in", "in,out" or a JSON array ["in","out"].
     */
    public static Set<String> analyzeLocationArr(String location) {
        // A linked set drops duplicates and keeps first-seen order, e.g. "in, out,in" gives {in,
        // out}.
        Set<String> result = new LinkedHashSet<String>();
        if (TextUtils.isEmpty(location)) {
            return result;
        }
        String text = location.trim();
        // Each bracket is stripped on its own, at most once per end, so "[in" and "in]" both give
        // {in}.
        if (text.startsWith("[")) {
            text = text.substring(1);
        }
        if (text.endsWith("]")) {
            text = text.substring(0, text.length() - 1);
        }
        for (String part : text.split(",")) {
            String value = part.trim();
            // Length 2 or more keeps a lone quote from being both start and end, where
            // substring(1, 0) would throw.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).trim();
            }
            // Empty parts are skipped, e.g. "in,,out" gives {in, out}.
            if (value.length() > 0) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * e.g. result(false, "page not found") gives {"result":false,"message":"page not found"}. The
     * keys are fixed and not null, so put should not throw; if it does, what was built so far is
     * still returned.
     */
    private static String result(boolean ok, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", ok);
            if (message != null) {
                json.put("message", message);
            }
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
        }
        return json.toString();
    }
}
