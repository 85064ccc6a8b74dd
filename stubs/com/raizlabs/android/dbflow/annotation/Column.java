/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.annotation.Column (DBFlow is not served on
 * Maven Central): marks a field of a model stored as a column. The stand-in BaseModel reads it at
 * run time.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column name; the field's name when empty. */
    String name() default "";
}
