package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A download task, one row of the "DownloadTask" table: what is downloaded (title, description,
 * the caller's extra data that tasks are filtered by), its size in bytes, its progress in percent
 * and its status. Its resources and repositories point to it by its id.
 */
@Table(database = DownloadDatabase.class, name = "DownloadTask")
public class DownloadTask extends BaseModel implements Serializable {

    @PrimaryKey(autoincrement = true)
    @Column(name = "_id")
    long taskId;

    @Column
    String title;

    @Column
    String description;

    /**
     * In bytes.
     */
    @Column
    long fileSize;

    /** 0 to 100. */
    @Column
    int progress;

    /**
     * Stored by name. New and re-downloaded tasks start undefined.
     */
    @Column
    DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;

    /** What went wrong, for a task in error. */
    @Column
    String error;

    @Column
    String extraData;

    /**
     * DBFlow loads rows through this no-argument constructor.
     */
    public DownloadTask() {
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * update() and delete() act on the row with this id, so changing it redirects them.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Only the status counts here, not progress reaching 100.
     */
    public boolean isCompleted() {
        return status == DownloadStatus.STATUS_COMPLETED;
    }

    /**
     * True only for a plain pause, not for waiting or error.
     */
    public boolean isPause() {
        return status == DownloadStatus.STATUS_PAUSE;
    }
}
