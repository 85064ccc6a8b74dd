package com.nd.ele.exercise.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks on the data the exercise lists are given.
 */
public final class CheckUtil {

    private CheckUtil() {
    }

    /** A copy of the list, so the list's rows do not change with the caller's; empty for null. */
    public static <T> List<T> checkAndCopyList(List<T> list) {
        // Shallow: only the list is new, the rows are shared with the caller.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
