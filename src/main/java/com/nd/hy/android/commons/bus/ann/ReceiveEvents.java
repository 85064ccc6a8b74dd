package com.nd.hy.android.commons.bus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object registered with
 * {@link com.nd.hy.android.commons.bus.EventBus#registerAnnotatedReceiver(Object)} as the
 * receiver of the events named here. The method takes no parameter, one parameter that gets
 * the event's data, or two that get the event's name and its data.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReceiveEvents {

    /** The event names the method receives. */
    String[] name();
}
