package com.nd.social.rbac.aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated method runs only when the user holds the resource {@link #code()} of the
 * component {@link #componentId()} (checked from the cached RBAC data by RbacAspect); otherwise
 * it is skipped and the string resource named {@link #msgResName()} is toasted (nothing is shown
 * for an empty name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RbacCheck {

    String componentId();

    String code();

    /**
     * This is the toast resource shown on denial; an empty name shows nothing.
     */
    String msgResName() default "rbac_not_has_rbac";
}
