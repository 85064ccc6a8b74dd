/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.annotation.PrimaryKey (DBFlow is not served on
 * Maven Central): marks the column (or columns) that identify a row; with autoincrement the
 * database numbers new rows and the stand-in BaseModel writes the number back into the field.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

    boolean autoincrement() default false;
}
