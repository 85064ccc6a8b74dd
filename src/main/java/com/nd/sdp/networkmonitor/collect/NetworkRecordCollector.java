/*
 * Keeps the in-progress NetworkRecords keyed by session ID and passes every incoming event to an
 * executor as a RecordCollectRunnable. The add overloads fill in defaults, the current time and a
 * null extra map, and only enqueue work. The record itself is looked up, stored or removed later
 * by the runnable through the static map accessors.
 */
package com.nd.sdp.networkmonitor.collect;

import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class NetworkRecordCollector {
    /**
     * Limit read by RecordCollectRunnable.clearOutDataCache when it compares it with the map size.
     */
    public final static int MAX_SIZE_CACHE = 100;

    /**
     * A concurrent map, so the accessors can be called from the executor's thread and any other
     * thread without external locking.
     */
    private static Map<String, NetworkRecord> queueMap = new ConcurrentHashMap<>();

    NetworkRecordCollector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static synchronized void add(String sessionID, String action) {
        add(sessionID, action, (Map<String, Object>) null);
    }

    public static synchronized void add(String sessionID, String action, Map<String, Object> extra) {
        add(sessionID, action, System.currentTimeMillis(), extra);
    }

    public static synchronized void add(String sessionID, String action, long occurTimestamp) {
        add(sessionID, action, occurTimestamp, null);
    }

    /**
     * synchronized only covers the submission; the record is updated later, when the executor runs
     * the task.
     */
    public static synchronized void add(String sessionID, String action, long occurTimestamp, Map<String, Object> extra) {
        RxSchedulers.getSingleExecutorService().execute(new RecordCollectRunnable(sessionID, action, occurTimestamp, extra));
    }

    protected static boolean containsKey(String sessionID) {
        return queueMap.containsKey(sessionID);
    }

    protected static NetworkRecord get(String sessionID) {
        return queueMap.get(sessionID);
    }

    protected static NetworkRecord remove(String sessionID) {
        return queueMap.remove(sessionID);
    }

    protected static NetworkRecord put(String sessionID, NetworkRecord networkRecord) {
        return queueMap.put(sessionID, networkRecord);
    }

    protected static int size() {
        return queueMap.size();
    }
}
