/*
 * Read-only view over one TaskRecord. Each getter reads the record at call time, so later changes
 * to the record show through. The TYPE and STATUS constants are the int codes kept in the record's
 * type and status fields.
 */
package com.nd.smartcan.content.obj.bean;

import com.nd.smartcan.content.obj.ormlite.TaskRecord;

/**
 * What the client knows of one upload or download task (from its TaskRecord).
 */
public class TaskInfo {

    /**
     * Type codes stored with each task; lookups by task id and type take one of these.
     */
    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_DOWNLOAD = 2;

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_STOP = 5;

    private final TaskRecord mRecord;

    /**
     * The record is held, not copied, and a null record makes every getter throw
     * NullPointerException.
     */
    public TaskInfo(TaskRecord record) {
        mRecord = record;
    }

    public String getTaskId() {
        return mRecord.getTaskId();
    }

    public int getTaskType() {
        return mRecord.getTaskType();
    }

    public String getDentryId() {
        return mRecord.getDentryId();
    }

    public String getTag() {
        return mRecord.getTag();
    }

    public int getStatus() {
        return mRecord.getStatus();
    }

    public long getProcessedLength() {
        return mRecord.getProcessedLength();
    }

    public long getTotalLength() {
        return mRecord.getTotalLength();
    }

    public String getLocalFilePath() {
        return mRecord.getLocalFilePath();
    }

    public String getRemotePath() {
        return mRecord.getRemotePath();
    }
}
