/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.annotation.Table (DBFlow is not served on Maven
 * Central): marks a model class stored as a table of a database (the class annotated with
 * Database). The stand-in BaseModel reads it at run time.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    /** The table name; the class's simple name when empty. */
    String name() default "";

    /** The class annotated with Database that holds this table. */
    Class<?> database();
}
