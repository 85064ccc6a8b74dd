/*
 * Typed column handles of the DownloadTask table for building DBFlow queries, each pairing the
 * model class with the column name that queries use.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the "DownloadTask" table, as DBFlow's processor names them for queries.
 */
public final class DownloadTask_Table {

    /**
     * The task id maps to the "_id" column, not to a column named taskId, so queries on the id
     * must go through this constant.
     */
    public static final Property<Long> taskId = new Property<Long>(DownloadTask.class, "_id");
    public static final Property<Long> fileSize = new Property<Long>(DownloadTask.class, "fileSize");
    public static final Property<Integer> progress = new Property<Integer>(DownloadTask.class, "progress");
    public static final Property<DownloadStatus> status = new Property<DownloadStatus>(DownloadTask.class, "status");
    public static final Property<String> extraData = new Property<String>(DownloadTask.class, "extraData");

    private DownloadTask_Table() {
    }
}
