/*
 * Maps one downloaded file to a DBFlow row, keyed by the autoincrement _id. The owning task's id
 * is copied into the task column rather than held as an object reference. TaskCreator fills in
 * uri, localPath and title before inserting, and DownloadTaskDao finds a task's resources by
 * matching the task column.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One file of a download task, one row of the "DownloadResource" table: where it is fetched from
 * (uri), where it lands (localPath), its size in bytes, its progress in percent and its status.
 * Its "task" column holds the id of its task.
 */
@Table(database = DownloadDatabase.class, name = "DownloadResource")
public class DownloadResource extends BaseModel {

    /**
     * Zero until DBFlow assigns the key on insert; there is no setter.
     */
    @PrimaryKey(autoincrement = true)
    @Column(name = "_id")
    long resourceId;

    /**
     * Holds a plain id copied by setDownloadTask, so the task must already be inserted, or the
     * column gets 0.
     */
    @Column
    long task;

    @Column
    String uri;

    @Column
    String localPath;

    @Column
    String title;

    @Column
    long fileSize;

    @Column
    String contentType;

    /** 0 to 100. */
    @Column
    int progress;

    /**
     * New resources start undefined, like DownloadTask's default.
     */
    @Column
    DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;

    @Column
    String extraData;

    public long getResourceId() {
        return resourceId;
    }

    public long getTaskId() {
        return task;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        // Reads the id at call time, so a task inserted after this call does not update the copy.
        task = downloadTask.getTaskId();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
