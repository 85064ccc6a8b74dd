package com.nd.hy.android.commons.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field filled from a Bundle (intent extras, fragment arguments, saved state) under the
 * given key; see {@link RestoreUtil}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {

    /** The Bundle key of the field's value. */
    String value();
}
