package com.nd.android.sdp.im.common.emotion.library;

/**
 * Holds the app's getter of its default packages; none until the app sets one.
 */
public final class DefaultPackageGetterHelper {

    /**
     * Volatile, so a getter set on one thread is seen on all. Null until set.
     */
    private static volatile IDefaultPackageGetter sGetter;

    private DefaultPackageGetterHelper() {
    }

    public static IDefaultPackageGetter getGetter() {
        return sGetter;
    }

    public static void setGetter(IDefaultPackageGetter getter) {
        sGetter = getter;
    }
}
