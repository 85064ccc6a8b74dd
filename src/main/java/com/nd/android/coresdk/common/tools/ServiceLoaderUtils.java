package com.nd.android.coresdk.common.tools;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementations of a service that the service loader finds.
 */
public final class ServiceLoaderUtils {

    private ServiceLoaderUtils() {
    }

    /** New instances of every declared implementation, in the provider's order. */
    public static <T> List<T> getFromServiceLoader(Class<T> service) {
        List<T> result = new ArrayList<T>();
        // The list is filled anew on each call and is empty when no implementation is declared.
        for (T item : AnnotationServiceLoader.load(service)) {
            result.add(item);
        }
        return result;
    }
}
