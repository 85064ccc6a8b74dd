package com.nd.sdp.android.ndvote.util;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.dataRelay.BizConstant;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;

import java.util.Map;

/**
 * The business context that callers hand to the vote pages: its id comes in the page's
 * "bizContextId" parameter; a context made for a tab carries its "sdp-biz-type", which the RBAC
 * check reads.
 */
public final class NDAppFactoryUtil {

    private static final String KEY_BIZ_CONTEXT_ID = "bizContextId";
    private static final String KEY_SDP_BIZ_TYPE = "sdp-biz-type";

    private NDAppFactoryUtil() {
    }

    public static String getBizContextId(PageUri pageUri) {
        Map<String, String> params = pageUri == null ? null : pageUri.getParam();
        return params == null ? null : params.get(KEY_BIZ_CONTEXT_ID);
    }

    /**
     * @return a new business context holding the sdp biz type
     */
    public static IBizContext createBizContext(String sdpBizType) {
        IBizContext bizContext = BizContextManager.getInstance().createBizContext();
        // Flagged to travel as an HTTP header of the requests made in this context, where the RBAC
        // check can read it.
        bizContext.putValue(KEY_SDP_BIZ_TYPE, sdpBizType, BizConstant.BizFlag.ADD_HTTP_HEADER);
        return bizContext;
    }
}
