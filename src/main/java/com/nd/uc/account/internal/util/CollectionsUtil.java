/*
 * Emptiness checks that accept null: a null collection or map counts as empty, so callers need no
 * separate null test.
 */
package com.nd.uc.account.internal.util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具
 */
public final class CollectionsUtil {

    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
