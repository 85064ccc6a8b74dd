package com.nd.android.sdp.im.emotion_cfg.di.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a repository interface whose data the build reads from the resources under
 * filePath, of that type, and injects (see BuildResourceDiLoader).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResourceDiRepo {

    /**
     * Where the method's data lies under the resources. It is required, with no default.
     */
    String filePath();

    /**
     * The type of those resources; also required.
     */
    String type();
}
