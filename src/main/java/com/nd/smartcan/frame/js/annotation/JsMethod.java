package com.nd.smartcan.frame.js.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a JS module that page scripts may call. It takes
 * ({@link com.nd.smartcan.frame.js.INativeContext}, {@link org.json.JSONObject}).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {

    /**
     * True: the call returns the method's return value to the script at once. False: the script
     * gets its answer later, through the context's success, fail or notify.
     */
    boolean sync() default true;
}
