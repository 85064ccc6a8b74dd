/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.annotation.Database (DBFlow is not served on
 * Maven Central): marks the class that names a database and gives its version. The stand-in
 * FlowManager opens it as "<name>.db".
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {

    String name() default "";

    int version();
}
