package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the "DownloadResource" table, as DBFlow's processor names them for queries.
 */
public final class DownloadResource_Table {

    /**
     * The string must match the column of DownloadResource's task field, or queries by task fail.
     */
    public static final Property<Long> task = new Property<Long>(DownloadResource.class, "task");

    private DownloadResource_Table() {
    }
}
