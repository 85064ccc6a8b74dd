/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.runtime.DirectModelNotifier (DBFlow is not
 * served on Maven Central): tells the listeners registered for a table, on the calling thread,
 * each time the stand-in BaseModel changes one of its rows.
 */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance maps each exact model class to its listeners under a lock on that map;
 * notifyModelChanged copies the list inside the lock and calls the listeners outside it, so a
 * listener can unregister while being told.
 */
public final class DirectModelNotifier {

    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();

    private final Map<Class<?>, List<OnTableChangedListener>> mTableListeners =
            new HashMap<Class<?>, List<OnTableChangedListener>>();

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    private DirectModelNotifier() {
    }

    public void registerForTableChanges(Class<?> table, OnTableChangedListener listener) {
        synchronized (mTableListeners) {
            List<OnTableChangedListener> listeners = mTableListeners.get(table);
            if (listeners == null) {
                listeners = new ArrayList<OnTableChangedListener>();
                mTableListeners.put(table, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterForTableChanges(Class<?> table, OnTableChangedListener listener) {
        synchronized (mTableListeners) {
            List<OnTableChangedListener> listeners = mTableListeners.get(table);
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    mTableListeners.remove(table);
                }
            }
        }
    }

    /** Tells the listeners of the model's table what was done. */
    public void notifyModelChanged(Object model, BaseModel.Action action) {
        Class<?> table = model.getClass();
        List<OnTableChangedListener> listeners;
        synchronized (mTableListeners) {
            List<OnTableChangedListener> registered = mTableListeners.get(table);
            listeners = registered != null ? new ArrayList<OnTableChangedListener>(registered)
                    : new ArrayList<OnTableChangedListener>();
        }
        for (OnTableChangedListener listener : listeners) {
            listener.onTableChanged(table, action);
        }
    }
}
