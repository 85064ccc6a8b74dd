/*
 * Keeps weak references to the activities created after watch() is first called, so that
 * closeActivities() can finish them all at once. watch() registers one lifecycle callback on the
 * application context. That callback appends each created activity and, on destruction, drops that
 * activity along with any references already cleared. The callbacks and the static methods share
 * the list, and each of them guards it with the class lock. Activities created before watch() runs
 * are never added.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities the app has open (followed from the first use on), so that signing out can close
 * them all.
 */
public final class StackManager {

    /**
     * Weak references let a finished activity be collected, and onActivityDestroyed also prunes
     * cleared entries.
     */
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    /**
     * Set by the first watch() call so that later calls do not register a second callback, which
     * would add each activity twice.
     */
    private static boolean sWatching;

    private StackManager() {
    }

    /** Starts following the activities that open from now on. */
    public static synchronized void watch() {
        if (sWatching) {
            return;
        }
        // The cast needs the factory's application context to be the Application object, because
        // only that object can register activity lifecycle callbacks.
        sWatching = true;
        ((Application) AppFactory.instance().getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        synchronized (StackManager.class) {
                            ACTIVITIES.add(new WeakReference<>(activity));
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        synchronized (StackManager.class) {
                            // Walks backwards so that removing an entry does not shift the indexes
                            // still to be visited.
                            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                                if (ACTIVITIES.get(i).get() == null || ACTIVITIES.get(i).get() == activity) {
                                    ACTIVITIES.remove(i);
                                }
                            }
                        }
                    }
                });
    }

    /** Closes every open activity followed. */
    public static synchronized void closeActivities() {
        // Works on a copy of the list and skips activities already finishing. The list is emptied
        // afterwards, so later destroy callbacks find nothing left to remove.
        for (WeakReference<Activity> reference : new ArrayList<>(ACTIVITIES)) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
