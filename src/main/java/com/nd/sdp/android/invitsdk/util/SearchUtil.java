package com.nd.sdp.android.invitsdk.util;

import com.nd.sdp.android.invitsdk.config.InviteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging arguments of the list requests (the ${offset} and ${limit} of InviteConfig.PAGER_SUFFIX).
 */
public final class SearchUtil {

    private SearchUtil() {
    }

    /**
     * @param pageNo   the page, counted from 1 as the list pages count it
     * @param pageSize items a page
     * @return offset and limit, e.g. page 2 of 20 gives offset 20, limit 20
     */
    public static Map<String, Object> getSearchMap(int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>(2);
        // Pages below 1 count as page 1. For example, page 0 of 20 gives offset 0 rather than -20.
        params.put(InviteConfig.KEY_PAGE_OFFSET, Math.max(0, pageNo - 1) * pageSize);
        params.put(InviteConfig.KEY_PAGE_LIMIT, pageSize);
        return params;
    }
}
