package com.nd.android.cmtirt.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request options telling which business context a request is made in: the REST layer's
 * "_maf_biz_context" option (its context values go out as headers) when a context id is given, no
 * options otherwise.
 */
public final class AdditionUrlHeaderUtil {

    public static final String OPTION_BIZ_CONTEXT = "_maf_biz_context";

    private AdditionUrlHeaderUtil() {
    }

    public static Map<String, ?> getHeaderMap(String bizId) {
        // A null or empty id gives null, not an empty map, so callers must accept null options.
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        Map<String, Object> options = new HashMap<>();
        options.put(OPTION_BIZ_CONTEXT, bizId);
        return options;
    }
}
