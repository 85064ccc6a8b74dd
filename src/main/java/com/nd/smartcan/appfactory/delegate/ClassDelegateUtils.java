package com.nd.smartcan.appfactory.delegate;

/**
 * Helpers of ClassDelegate.
 */
public final class ClassDelegateUtils {

    private ClassDelegateUtils() {
    }

    /** The dynamic skin operation: this app has no skin module, so there is none. */
    public static Object getSkinOp() {
        // Always null here, so callers get no skin operation to apply.
        return null;
    }
}
