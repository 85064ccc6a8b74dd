package com.nd.android.coresdk.common.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table an entity class is kept in, and the SQL run once right after the table is created
 * (e.g. an index).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * Empty means the class name with '.' replaced by '_'.
     */
    String name() default "";

    /**
     * SQL to run once after the table is created; empty by default.
     */
    String execAfterTableCreated() default "";
}
