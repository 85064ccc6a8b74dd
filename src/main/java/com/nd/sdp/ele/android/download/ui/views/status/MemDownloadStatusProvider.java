package com.nd.sdp.ele.android.download.ui.views.status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest known states of the tasks on the download screen, by task id, fed by the download
 * events; a task with none shows the state stored with it.
 */
public enum MemDownloadStatusProvider {
    /**
     * One process-wide store shared by every download screen.
     */
    INSTANCE;

    /**
     * Concurrent, as events may write while the list reads. A null status cannot be put;
     * ConcurrentHashMap throws NullPointerException.
     */
    private final Map<Long, MemDownloadStatus> mStatuses = new ConcurrentHashMap<>();

    public void putDownloadStatus(long taskId, MemDownloadStatus status) {
        mStatuses.put(taskId, status);
    }

    public MemDownloadStatus getDownloadStatus(long taskId) {
        return mStatuses.get(taskId);
    }

    public void removeDownloadStatus(long taskId) {
        mStatuses.remove(taskId);
    }

    public void clearAll() {
        mStatuses.clear();
    }
}
