package com.nd.module_cloudalbum.ui.util;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public final class ReflUtils {

    private ReflUtils() {
    }

    /**
     * @return the field of that name declared by the object's class or one of its superclasses
     * @throws IllegalAccessException when none declares it
     */
    public static Field getDeclaredField(Object object, String name) throws IllegalAccessException {
        // Walks up to Object, so the nearest class that declares the name wins. The field is
        // returned without being made accessible.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalAccessException("No field " + name + " in " + object.getClass().getName());
    }
}
