package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A repository a download task belongs to, one row of the "ResourceRepository" table: its name
 * picks the repository handler that hears of the task, its uri names what it stands for, and a
 * consumed repository is one the task counts against. Its "task" column holds the id of its task.
 */
@Table(database = DownloadDatabase.class, name = "ResourceRepository")
public class ResourceRepository extends BaseModel {

    @PrimaryKey(autoincrement = true)
    @Column(name = "_id")
    long repositoryId;

    /**
     * The owning task's id, copied by setDownloadTask. Set it only after the task is inserted.
     */
    @Column
    long task;

    /**
     * Picks the handler told when the task completes. Without a handler of this name, the default
     * handler is told.
     */
    @Column
    String name;

    @Column
    String uri;

    @Column
    boolean consume;

    @Column
    String extraData;

    /**
     * Copies the id at call time; before insert the task's id is 0.
     */
    public void setDownloadTask(DownloadTask downloadTask) {
        task = downloadTask.getTaskId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
