package com.nd.module_cloudalbum.ui.util;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;

import java.util.Map;

/**
 * Reads the business context that AppFactory callers hand to the album: its id comes in the
 * "bizContextId" parameter of a page or event, its "sdp-biz-type" value picks the business data.
 */
public final class NDAppFactoryUtil {
    public static final String KEY_BIZ_CONTEXT_ID = "bizContextId";
    private static final String KEY_SDP_BIZ_TYPE = "sdp-biz-type";

    private NDAppFactoryUtil() {
    }

    public static String getBizContextId(MapScriptable params) {
        if (params != null && params.get(KEY_BIZ_CONTEXT_ID) != null) {
            // String.valueOf turns a non-text value into its text.
            return String.valueOf(params.get(KEY_BIZ_CONTEXT_ID));
        }
        return null;
    }

    public static String getBizContextId(PageUri pageUri) {
        Map<String, String> params = pageUri == null ? null : pageUri.getParam();
        // This is the raw parameter; it is not URL-decoded.
        return params == null ? null : params.get(KEY_BIZ_CONTEXT_ID);
    }

    /**
     * @return the biz type of the context, or null when there is no such context or value
     */
    public static String getBizType(String bizContextId) {
        // Null or empty ids give null without asking the context manager.
        if (bizContextId == null || bizContextId.isEmpty()) {
            return null;
        }
        IBizContext bizContext = BizContextManager.getInstance().getBizContext(bizContextId);
        return bizContext == null ? null : bizContext.getValue(KEY_SDP_BIZ_TYPE);
    }
}
