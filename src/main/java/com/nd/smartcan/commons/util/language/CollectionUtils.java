/*
 * Null-tolerant emptiness checks for collections and maps, so callers need no separate null test
 * before calling isEmpty.
 */
package com.nd.smartcan.commons.util.language;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * null 或没有元素时为 true
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
