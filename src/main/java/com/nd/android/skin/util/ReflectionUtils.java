package com.nd.android.skin.util;

import com.nd.android.skin.log.Logger;

/**
 * Creates an implementation named by class name when the build holds it, else a default one.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Object create(String className, Class<?> defaultClass) {
        try {
            // Any failure, whether a missing class or a failing constructor, falls through to
            // defaultClass.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.w(ReflectionUtils.class, className + " is not in this build, using " + defaultClass.getName());
        }
        try {
            return defaultClass.newInstance();
        } catch (Exception e) {
            // defaultClass needs an accessible no-argument constructor, or this throws.
            throw new IllegalStateException("cannot create " + defaultClass.getName(), e);
        }
    }
}
