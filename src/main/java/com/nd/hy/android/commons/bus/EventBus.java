package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The e-learning modules' event bus: events are posted by name with an optional data object and
 * delivered, on the main thread, to the receivers registered for that name.
 * <ul>
 * <li>{@link #registerReceiver(EventReceiver, String...)} registers an {@link EventReceiver} for
 * the given names;</li>
 * <li>{@link #registerAnnotatedReceiver(Object)} registers every method of the object (and of its
 * super classes) annotated with {@link ReceiveEvents}: the method is called for each of its names,
 * with the event data as argument when it takes one parameter, with the event's name and its
 * data when it takes two;</li>
 * <li>a sticky event ({@link #postEventSticky(String, Object)}) is kept after delivery and handed
 * to every receiver registered for its name later, until {@link #clearStickyEvents(String...)}
 * removes it.</li>
 * </ul>
 * A post on the main thread is delivered before the post returns; a post from another thread is
 * handed to the main thread.
 */
public final class EventBus {

    private static final String TAG = "EventBus";

    /** Stands for the null data of a sticky event in the sticky map. */
    private static final Object NULL_DATA = new Object();

    /**
     * Each list is a CopyOnWriteArrayList, so dispatch walks a snapshot while receivers register
     * or unregister during delivery. Lists emptied by unregistering stay in the map.
     */
    private static final Map<String, List<EventReceiver>> sReceivers = new ConcurrentHashMap<>();
    private static final Map<String, Object> sStickyEvents = new ConcurrentHashMap<>();
    /** The receiver standing for each annotated object, by identity. */
    private static final Map<Object, AnnotatedReceiver> sAnnotatedReceivers = new IdentityHashMap<>();

    /**
     * Created on the first post made off the main thread, under the class lock.
     */
    private static Handler sMainHandler;

    private EventBus() {
    }

    // ---- posting

    public static void postEvent(String eventName) {
        postEvent(eventName, null);
    }

    /**
     * A null name is ignored. Posts from one background thread reach the receivers in posting
     * order, since the handler runs its queue in order.
     */
    public static void postEvent(final String eventName, final Object data) {
        if (eventName == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatch(eventName, data);
            }
        });
    }

    public static void postEventSticky(String eventName) {
        postEventSticky(eventName, null);
    }

    /** Delivers the event now and keeps it for the receivers registered later for its name. */
    public static void postEventSticky(String eventName, Object data) {
        if (eventName == null) {
            return;
        }
        // ConcurrentHashMap takes no null value, hence NULL_DATA for an event without data.
        sStickyEvents.put(eventName, data == null ? NULL_DATA : data);
        postEvent(eventName, data);
    }

    /** Removes the sticky events of these names; later receivers no longer get them. */
    public static void clearStickyEvents(String... eventNames) {
        if (eventNames == null) {
            return;
        }
        for (String name : eventNames) {
            if (name != null) {
                sStickyEvents.remove(name);
            }
        }
    }

    // ---- receivers

    /** Registers the receiver for these names and hands it their sticky events. */
    public static void registerReceiver(EventReceiver receiver, String... eventNames) {
        if (receiver == null || eventNames == null) {
            return;
        }
        List<String> added = new ArrayList<>();
        // The lock makes the get-or-create of a list atomic, so two registrations for one name
        // never make two lists.
        synchronized (sReceivers) {
            for (String name : eventNames) {
                if (name == null) {
                    continue;
                }
                List<EventReceiver> list = sReceivers.get(name);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    sReceivers.put(name, list);
                }
                // A receiver already registered for a name is not added twice and does not get
                // that name's sticky event again.
                if (!list.contains(receiver)) {
                    list.add(receiver);
                    added.add(name);
                }
            }
        }
        // Called outside the lock because it runs receiver code. On the main thread the sticky
        // events arrive before this returns.
        deliverSticky(receiver, added);
    }

    /** Unregisters the receiver from every name it was registered for. */
    public static void unregisterReceiver(EventReceiver receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (sReceivers) {
            for (List<EventReceiver> list : sReceivers.values()) {
                list.remove(receiver);
            }
        }
    }

    /**
     * Registers the {@link ReceiveEvents} methods of the object; registering the same object
     * again does nothing.
     */
    public static void registerAnnotatedReceiver(Object target) {
        if (target == null) {
            return;
        }
        AnnotatedReceiver receiver;
        synchronized (sAnnotatedReceivers) {
            if (sAnnotatedReceivers.containsKey(target)) {
                return;
            }
            receiver = new AnnotatedReceiver(target);
            sAnnotatedReceivers.put(target, receiver);
        }
        Map<String, List<Method>> methods = receiver.mMethods;
        // An object without annotated methods registers for no name but still counts as
        // registered.
        registerReceiver(receiver, methods.keySet().toArray(new String[0]));
    }

    public static void unregisterAnnotatedReceiver(Object target) {
        if (target == null) {
            return;
        }
        AnnotatedReceiver receiver;
        synchronized (sAnnotatedReceivers) {
            receiver = sAnnotatedReceivers.remove(target);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    // ---- delivery

    private static void dispatch(String eventName, Object data) {
        List<EventReceiver> list = sReceivers.get(eventName);
        if (list == null || list.isEmpty()) {
            return;
        }
        // A receiver registered during this walk misses the current event.
        for (EventReceiver receiver : list) {
            deliver(receiver, eventName, data);
        }
    }

    private static void deliverSticky(final EventReceiver receiver, final List<String> eventNames) {
        if (eventNames.isEmpty()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (String name : eventNames) {
                    Object sticky = sStickyEvents.get(name);
                    if (sticky != null) {
                        deliver(receiver, name, sticky == NULL_DATA ? null : sticky);
                    }
                }
            }
        });
    }

    private static void deliver(EventReceiver receiver, String eventName, Object data) {
        try {
            // A failing receiver is logged so the others still get the event; Errors are not
            // caught.
            receiver.onEvent(eventName, data);
        } catch (RuntimeException e) {
            Ln.e(e, "%s: receiver of %s failed", TAG, eventName);
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        // On the main thread the runnable runs now, so the post is delivered before it returns.
        if (Looper.myLooper() == main) {
            runnable.run();
            return;
        }
        synchronized (EventBus.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(main);
            }
        }
        // From another thread the post returns before delivery.
        sMainHandler.post(runnable);
    }

    /** Calls the {@link ReceiveEvents} methods of one object. */
    private static final class AnnotatedReceiver implements EventReceiver {

        private final Object mTarget;
        private final Map<String, List<Method>> mMethods = new HashMap<>();

        AnnotatedReceiver(Object target) {
            mTarget = target;
            // Subclass first, so an overriding method is listed before the super class method it
            // hides.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                // Framework classes and everything above them are not scanned.
                if (name.startsWith("android.") || name.startsWith("java.")) {
                    break;
                }
                for (Method method : c.getDeclaredMethods()) {
                    ReceiveEvents ann = method.getAnnotation(ReceiveEvents.class);
                    // A method takes nothing, the data, or the event's name and the data.
                    if (ann == null || method.getParameterTypes().length > 2) {
                        continue;
                    }
                    // Lets private and package methods be invoked.
                    method.setAccessible(true);
                    for (String event : ann.name()) {
                        List<Method> list = mMethods.get(event);
                        if (list == null) {
                            list = new ArrayList<>();
                            mMethods.put(event, list);
                        }
                        if (!overridden(list, method)) {
                            list.add(method);
                        }
                    }
                }
            }
        }

        /** A super class method that a sub class already declares is not called twice. */
        private static boolean overridden(List<Method> list, Method method) {
            for (Method m : list) {
                if (m.getName().equals(method.getName())
                        && java.util.Arrays.equals(m.getParameterTypes(), method.getParameterTypes())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onEvent(String eventName, Object data) {
            List<Method> methods = mMethods.get(eventName);
            if (methods == null) {
                return;
            }
            for (Method method : methods) {
                Class<?>[] params = method.getParameterTypes();
                try {
                    if (params.length == 0) {
                        method.invoke(mTarget);
                    } else if (params.length == 2 && (data == null || params[1].isInstance(data))) {
                        method.invoke(mTarget, eventName, data);
                    } else if (params.length == 1 && (data == null ? !params[0].isPrimitive()
                            : (params[0].isPrimitive() ? ClassUtil.wrapperType(params[0]) : params[0]).isInstance(data))) {
                        method.invoke(mTarget, data);
                    } else {
                        // A mismatch is logged, not thrown.
                        Ln.w("%s: %s.%s does not take the data of %s", TAG,
                                mTarget.getClass().getSimpleName(), method.getName(), eventName);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // The method's own exception is rethrown unwrapped so deliver logs it; it also
                    // ends delivery to this object's remaining methods for the event.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    // A checked exception is wrapped.
                    throw new IllegalStateException(cause);
                }
            }
        }
    }
}
