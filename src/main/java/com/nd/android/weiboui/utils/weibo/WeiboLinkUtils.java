package com.nd.android.weiboui.utils.weibo;

import android.net.Uri;
import android.text.TextUtils;

/** Links to microblogs, in the app and on the web. */
public class WeiboLinkUtils {

    private static final String PARAM_BIZ_CONTEXT_ID = "bizContextId";

    private WeiboLinkUtils() {
    }

    /** The link with the business context as its parameter "bizContextId"; unchanged when there is none. */
    public static String appendBizContextId(String link, String bizContextId) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(bizContextId)) {
            return link;
        }
        return appendParam(link, PARAM_BIZ_CONTEXT_ID, bizContextId);
    }

    /** The web page of one microblog: the share page with the microblog's id and business context. */
    public static String buildWebUrl(String webUrl, String microblogId, String bizContextId) {
        if (TextUtils.isEmpty(webUrl)) {
            return webUrl;
        }
        return appendBizContextId(appendParam(webUrl, "id", microblogId == null ? "" : microblogId), bizContextId);
    }

    private static String appendParam(String link, String name, String value) {
        // Joins with "&" when the link already has a query, else with "?". Only the value is
        // percent-encoded, not the name.
        return link + (link.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value);
    }
}
