package com.nd.sdp.android.serviceloader;

import android.util.Log;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the implementations of a service interface that are declared with
 * {@link com.nd.sdp.android.serviceloader.annotation.Service}.
 * <p>
 * The declarations are indexed, per service, by a provider class that follows a naming convention:
 * for the service {@code a.b.IFoo} it is {@code a.b.Provider_IFoo} (for a nested service
 * {@code a.b.Outer.IFoo}: {@code a.b.Provider_Outer$IFoo}), an
 * {@link IServiceProvider} whose {@code provide()} lists the implementation classes. The loader
 * looks the provider class up by that name, so no classpath scanning is needed; a service without
 * a provider class has no implementations.
 * <p>
 * Each loader creates its instances (with the no-argument constructor, in the order the provider
 * lists them) on the first iteration and keeps them; every {@link #load(Class)} call makes a new
 * loader, hence new instances. A listed class that is not a subtype of the service, or that cannot
 * be instantiated, is skipped and logged.
 *
 * @param <S> the service type
 */
public final class AnnotationServiceLoader<S> implements Iterable<S> {

    private static final String TAG = "AnnotationServiceLoader";

    /** The prefix of the provider class name, before the simple name of the service. */
    public static final String PROVIDER_PREFIX = "Provider_";

    /** Provider lookups already made, by service: the implementation classes (empty: none). */
    private static final Map<Class<?>, List<Class<?>>> sImplementations = new ConcurrentHashMap<>();

    private final Class<S> mService;
    private final ClassLoader mClassLoader;
    /**
     * Set once, under the lock in getInstances; volatile so a thread that reads it non-null also
     * sees the filled list.
     */
    private volatile List<S> mInstances;

    private AnnotationServiceLoader(Class<S> service, ClassLoader classLoader) {
        mService = service;
        mClassLoader = classLoader;
    }

    /**
     * @param service the service interface or base class
     * @param <S>     the service type
     * @return a loader over the implementations of the service
     */
    public static <S> AnnotationServiceLoader<S> load(Class<S> service) {
        // Checked here, before service.getClassLoader() would throw a NullPointerException with no
        // message.
        if (service == null) {
            throw new NullPointerException("service must not be null");
        }
        ClassLoader classLoader = service.getClassLoader();
        // Boot classes such as java.* types report a null class loader, so their provider is
        // looked up through this library's class loader.
        if (classLoader == null) {
            classLoader = AnnotationServiceLoader.class.getClassLoader();
        }
        return new AnnotationServiceLoader<>(service, classLoader);
    }

    /**
     * @param service a service class
     * @return the name of the class that indexes its implementations
     */
    public static String getProviderClassName(Class<?> service) {
        // Example: a.b.Outer$IFoo has the package part "a.b." and the simple part "Outer$IFoo",
        // giving a.b.Provider_Outer$IFoo. A name with no dot (default package) gets no package
        // prefix.
        String name = service.getName();
        int lastDot = name.lastIndexOf('.');
        String packagePrefix = lastDot < 0 ? "" : name.substring(0, lastDot + 1);
        return packagePrefix + PROVIDER_PREFIX + name.substring(lastDot + 1);
    }

    @Override
    public Iterator<S> iterator() {
        return getInstances().iterator();
    }

    /**
     * @return the implementation classes that the provider of the service lists and that are
     * subtypes of the service (no instances are created)
     */
    public List<Class<?>> getImplementationClasses() {
        // The cache is keyed by the service class only, so the class loader of the first lookup
        // fixes the list for every later loader of that service. Empty results are cached too.
        List<Class<?>> classes = sImplementations.get(mService);
        if (classes == null) {
            classes = Collections.unmodifiableList(findImplementations(mService, mClassLoader));
            sImplementations.put(mService, classes);
        }
        return classes;
    }

    private List<S> getInstances() {
        // Double-checked locking: the volatile read skips the lock once instances exist, and the
        // second read under the lock keeps two threads from creating them twice.
        List<S> instances = mInstances;
        if (instances == null) {
            synchronized (this) {
                instances = mInstances;
                if (instances == null) {
                    instances = Collections.unmodifiableList(instantiate(getImplementationClasses()));
                    mInstances = instances;
                }
            }
        }
        return instances;
    }

    private List<S> instantiate(List<Class<?>> classes) {
        List<S> instances = new ArrayList<>(classes.size());
        for (Class<?> clazz : classes) {
            try {
                // Only a no-argument constructor is used; setAccessible lets a private or
                // package-private one work too.
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                // The cast cannot fail here, because findImplementations has already dropped
                // classes outside the service.
                instances.add(mService.cast(constructor.newInstance()));
            } catch (Throwable e) {
                Log.w(TAG, "cannot create " + clazz.getName() + " for " + mService.getName() + ": " + e);
            }
        }
        return instances;
    }

    private static List<Class<?>> findImplementations(Class<?> service, ClassLoader classLoader) {
        String providerName = getProviderClassName(service);
        Class<?> providerClass;
        try {
            // initialize=true runs the provider's static initializer now.
            providerClass = Class.forName(providerName, true, classLoader);
        } catch (ClassNotFoundException e) {
            // No provider: no implementation of this service is declared in the app.
            return new ArrayList<>();
        }
        if (!IServiceProvider.class.isAssignableFrom(providerClass)) {
            Log.w(TAG, providerName + " is not an IServiceProvider");
            return new ArrayList<>();
        }
        Collection<Class> provided;
        try {
            Constructor<?> constructor = providerClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            provided = ((IServiceProvider) constructor.newInstance()).provide();
        } catch (Throwable e) {
            Log.w(TAG, "cannot read provider " + providerName + ": " + e);
            return new ArrayList<>();
        }
        List<Class<?>> classes = new ArrayList<>();
        if (provided == null) {
            return classes;
        }
        // Null entries are dropped without a log. For a duplicate, only its first position is
        // kept.
        for (Class<?> clazz : provided) {
            if (clazz == null) {
                continue;
            }
            if (!service.isAssignableFrom(clazz)) {
                Log.w(TAG, clazz.getName() + " listed by " + providerName + " does not implement " + service.getName());
                continue;
            }
            if (!classes.contains(clazz)) {
                classes.add(clazz);
            }
        }
        return classes;
    }

    @Override
    public String toString() {
        return "AnnotationServiceLoader[" + mService.getName() + "]";
    }
}
