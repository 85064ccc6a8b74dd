package com.nd.social.rbac.aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Like {@link RbacCheck} for a void method, checked against the component's resources fetched
 * asynchronously: the method runs later, once the user is known to hold {@link #code()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RbacCheckAsyn {

    /**
     * This component's resources are fetched before the method may run.
     */
    String componentId();

    String code();

    /**
     * Same default message resource as RbacCheck.
     */
    String msgResName() default "rbac_not_has_rbac";
}
