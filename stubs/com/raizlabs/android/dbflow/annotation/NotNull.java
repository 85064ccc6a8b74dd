/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.annotation.NotNull (DBFlow is not served on
 * Maven Central): marks what is never null.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface NotNull {
}
