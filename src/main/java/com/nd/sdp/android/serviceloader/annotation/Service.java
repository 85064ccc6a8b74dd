package com.nd.sdp.android.serviceloader.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares that the annotated class implements the given service interface. The class is then
 * listed in the {@code Provider_<ServiceName>} class of the service's package (see
 * {@link com.nd.sdp.android.serviceloader.AnnotationServiceLoader}), through which the loader finds it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {

    /**
     * @return the service interface (or base class) the annotated class implements
     */
    Class<?> value();
}
