package com.torsavio.smartbaseutils.utils;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }
}
