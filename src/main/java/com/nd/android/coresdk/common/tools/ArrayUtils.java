package com.nd.android.coresdk.common.tools;

import java.util.Collection;

/**
 * Checks on lists.
 */
public final class ArrayUtils {

    /**
     * Private, so the class only offers its static checks.
     */
    private ArrayUtils() {
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        // Null is checked first, so a null collection never throws here.
        return collection == null || collection.isEmpty();
    }
}
