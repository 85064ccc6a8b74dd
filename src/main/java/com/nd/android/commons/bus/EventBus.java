/*
 * Keeps one static map from event name to an ordered receiver list, guarded by locking the map
 * itself. Registering and unregistering edit the map. Dispatch copies one name's list under the
 * lock and calls receivers outside it, so a receiver can register or unregister inside onEvent
 * without a ConcurrentModificationException. Events from other threads go through a Handler on the
 * main looper, created on first need.
 */
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 进程内按事件名分发的事件总线。
 * 接收者按事件名登记；发出事件时，登记了这个事件名的接收者依登记顺序在主线程收到它：
 * 在主线程发出时立即同步分发，在其他线程发出时投递到主线程分发。
 * 投递后、分发前取消登记的接收者不会再收到。
 */
public final class EventBus {

    /**
     * An entry is created only when a receiver is added, and unregisterReceiver drops entries it
     * empties, so no listed name has an empty list.
     */
    private static final Map<String, List<EventReceiver>> sReceivers = new HashMap<String, List<EventReceiver>>();
    /**
     * Volatile, so the double-checked creation in mainHandler hands other threads a fully built
     * Handler.
     */
    private static volatile Handler sMainHandler;

    private EventBus() {
    }

    /**
     * 为接收者登记一个或多个事件名（重复登记同一事件名只算一次）
     */
    public static void registerReceiver(EventReceiver receiver, String... events) {
        // A null receiver or a null array is ignored as a whole; null names inside the array are
        // skipped one by one.
        if (receiver == null || events == null) {
            return;
        }
        synchronized (sReceivers) {
            for (String event : events) {
                if (event == null) {
                    continue;
                }
                List<EventReceiver> list = sReceivers.get(event);
                if (list == null) {
                    list = new ArrayList<EventReceiver>();
                    sReceivers.put(event, list);
                }
                // contains compares with equals, so a receiver equal to one already listed under
                // this name is not added twice.
                if (!list.contains(receiver)) {
                    list.add(receiver);
                }
            }
        }
    }

    /**
     * 取消接收者登记的所有事件
     */
    public static void unregisterReceiver(EventReceiver receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (sReceivers) {
            Iterator<Map.Entry<String, List<EventReceiver>>> it = sReceivers.entrySet().iterator();
            while (it.hasNext()) {
                List<EventReceiver> list = it.next().getValue();
                // Removes one occurrence, which is the only one since registration skips
                // duplicates.
                list.remove(receiver);
                if (list.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 发出不带数据的事件
     */
    public static void postEvent(String event) {
        postEvent(event, null);
    }

    /**
     * 发出事件，data 原样交给接收者
     */
    public static void postEvent(final String event, final Object data) {
        if (event == null) {
            return;
        }
        // On the main thread, receivers run before postEvent returns; from any other thread, the
        // call returns at once and the receivers run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, data);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, data);
                }
            });
        }
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (EventBus.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    @SuppressWarnings("unchecked")
    private static void dispatch(String event, Object data) {
        List<EventReceiver> receivers;
        synchronized (sReceivers) {
            List<EventReceiver> list = sReceivers.get(event);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy keeps the loop stable while receivers change registrations.
            receivers = new ArrayList<EventReceiver>(list);
        }
        for (EventReceiver receiver : receivers) {
            if (!isRegistered(receiver, event)) {
                // 分发过程中被前面的接收者取消了登记
                continue;
            }
            // EventReceiver is used raw here, so nothing checks that data matches the receiver's
            // type parameter.
            receiver.onEvent(event, data);
        }
    }

    /**
     * Checked for each receiver, so one removed by an earlier receiver in the same dispatch is
     * skipped. A receiver added meanwhile is not in the copy and gets only later events.
     */
    private static boolean isRegistered(EventReceiver receiver, String event) {
        synchronized (sReceivers) {
            List<EventReceiver> list = sReceivers.get(event);
            return list != null && list.contains(receiver);
        }
    }
}
