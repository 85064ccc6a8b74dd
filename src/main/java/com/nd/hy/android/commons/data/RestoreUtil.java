/*
 * Fills the annotated instance fields of an object by reflection, walking from its own class up
 * through its super classes and stopping before any android. or java. class, so framework fields
 * are never touched. A field is set only when the Bundle holds its key and the value fits the
 * field's type.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.nd.hy.android.commons.util.Ln;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the {@link Restore} fields of an object from a Bundle. A field whose key the Bundle does
 * not hold keeps its value; a value of a type the field cannot take is skipped.
 */
public final class RestoreUtil {

    private RestoreUtil() {
    }

    public static void loadState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())
                        || !bundle.containsKey(restore.value())) {
                    continue;
                }
                Object value = bundle.get(restore.value());
                Class<?> type = field.getType().isPrimitive()
                        ? ClassUtil.wrapperType(field.getType()) : field.getType();
                // A null value is set on reference fields but skipped for primitives. A boxed
                // value must match the wrapper type exactly: an Integer fits an int field and
                // Field.set unboxes it, while a Long for an int field is logged and skipped.
                if (value == null ? field.getType().isPrimitive() : !type.isInstance(value)) {
                    Ln.w("RestoreUtil: %s of %s does not take %s", field.getName(), c.getSimpleName(), value);
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    Ln.e(e, "RestoreUtil: cannot set %s", field.getName());
                }
            }
        }
    }
}
