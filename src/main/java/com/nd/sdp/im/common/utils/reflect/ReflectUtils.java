package com.nd.sdp.im.common.utils.reflect;

import android.util.Log;

import com.fasterxml.jackson.databind.util.ClassUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers of the IM SDK: creating instances and reading generic arguments.
 */
public final class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /**
     * Creates an instance through the class's constructor without arguments (private ones too);
     * null when there is none or it fails.
     */
    public static <T> T createNoArgumentInstanceFromClass(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            // Without this a private constructor throws IllegalAccessException, and null is
            // returned.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "createNoArgumentInstanceFromClass " + clazz + ": " + e);
            return null;
        }
    }

    /**
     * Creates an instance through the first constructor whose parameters accept the given
     * arguments; null when none does or it fails.
     */
    public static Object createByConstructor(Class<?> clazz, Object[] args) {
        // getDeclaredConstructors has no set order, so when several constructors fit, which one
        // runs is not defined.
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length && matches; i++) {
                // A null argument fits any non-primitive parameter. A primitive parameter is
                // matched through its wrapper, since arguments arrive boxed: an Integer fits int.
                matches = args[i] == null ? !types[i].isPrimitive() : (types[i].isPrimitive() ? ClassUtil.wrapperType(types[i]) : types[i]).isInstance(args[i]);
            }
            if (matches) {
                try {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                } catch (Exception e) {
                    Log.e(TAG, "createByConstructor " + clazz + ": " + e);
                    // A constructor that throws ends the search; later constructors that also fit
                    // are not tried.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The class given as the first generic argument of the nearest generic superclass of this
     * class (e.g. T of a subclass of {@code Operator<T>}).
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getTypicalClass(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first generic argument is read: for Sub extends Base<A, B> this gives
                // A.
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable, as in Sub<T> extends Base<T>, matches neither branch, so the
                // search goes on to the superclass.
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    // A parameterized argument gives its raw class: Base<List<String>> gives List.
                    return (Class<T>) ((ParameterizedType) argument).getRawType();
                }
            }
            current = current.getSuperclass();
        }
        // Reached when no class up to Object has a class as its generic argument.
        throw new IllegalArgumentException("no generic argument on " + clazz);
    }
}
