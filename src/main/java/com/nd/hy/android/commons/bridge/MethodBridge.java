package com.nd.hy.android.commons.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls between e-learning modules that do not know each other's classes: a module registers a
 * method under a name, another calls it by that name and gets its result (null when no module
 * registered it).
 */
public final class MethodBridge {

    /** A method registered under a name. */
    public interface Method {
        Object invoke(Object... args);
    }

    /**
     * ConcurrentHashMap rejects null, so a null name or method throws NullPointerException in
     * register, unregister and call.
     */
    private static final Map<String, Method> sMethods = new ConcurrentHashMap<>();

    private MethodBridge() {
    }

    public static void register(String name, Method method) {
        // Replaces any method registered earlier under the name.
        sMethods.put(name, method);
    }

    /** Removes the method only when it is still the one registered under the name. */
    public static void unregister(String name, Method method) {
        // The two-argument remove keeps a method that another module registered later under the
        // same name.
        sMethods.remove(name, method);
    }

    public static Object call(String name, Object... args) {
        Method method = sMethods.get(name);
        return method == null ? null : method.invoke(args);
    }
}
