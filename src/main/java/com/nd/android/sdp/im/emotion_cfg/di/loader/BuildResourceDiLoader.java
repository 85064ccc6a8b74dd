package com.nd.android.sdp.im.emotion_cfg.di.loader;

import android.util.Log;

/**
 * Gives the repositories whose data the build injected from its resources (methods marked
 * ResourceDiRepo): the build makes, for a repository a.b.IRepo, the class a.b.IRepo_Impl. This
 * build injects no resource data, so no such class is found: the loader gives null and the callers
 * read the resources themselves at run time.
 */
public final class BuildResourceDiLoader {

    private static final String TAG = "BuildResourceDiLoader";
    private static final String IMPL_SUFFIX = "_Impl";

    private BuildResourceDiLoader() {
    }

    /** @return the build's repository of that type; null when the build made none */
    public static <T> T load(Class<T> repository) {
        try {
            // Looked up with the repository's own class loader and initialised: a.b.IRepo gives
            // a.b.IRepo_Impl.
            Class<?> impl = Class.forName(repository.getName() + IMPL_SUFFIX, true, repository.getClassLoader());
            // Needs an accessible no-argument constructor. The cast rejects a class that does not
            // implement the repository.
            return repository.cast(impl.getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            // An absent class is the expected case, so nothing is logged.
            return null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "cannot make the repository " + repository.getName() + ": " + e);
            return null;
        }
    }
}
