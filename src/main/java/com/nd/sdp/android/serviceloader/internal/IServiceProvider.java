package com.nd.sdp.android.serviceloader.internal;

import java.util.Collection;

/**
 * The index of one service: a class named {@code Provider_<ServiceSimpleName>} in the package of the
 * service, listing the classes that implement it (the classes annotated
 * {@code @Service(<Service>.class)}). It must have a public no-argument constructor.
 */
public interface IServiceProvider {

    /**
     * @return the implementation classes of the service, in the order they are to be loaded
     */
    Collection<Class> provide();
}
