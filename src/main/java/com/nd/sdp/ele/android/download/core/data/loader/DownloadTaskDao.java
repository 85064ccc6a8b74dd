package com.nd.sdp.ele.android.download.core.data.loader;

import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Table;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

/**
 * Reads download tasks and their resources from the download database.
 */
public final class DownloadTaskDao {

    private DownloadTaskDao() {
    }

    /** The stored task, null when there is none. */
    public static DownloadTask getTask(long taskId) {
        return new Select().from(DownloadTask.class).where(DownloadTask_Table.taskId.eq(taskId)).querySingle();
    }

    /**
     * The tasks whose extra data is the filter (those without extra data for an empty filter), as
     * the download screen lists them.
     */
    public static List<DownloadTask> getTasks(String customFilter) {
        // An empty or null filter matches only tasks with null extra data, not all tasks. A task
        // whose extra data is "" is matched by no filter.
        return new Select().from(DownloadTask.class)
                .where(TextUtils.isEmpty(customFilter) ? DownloadTask_Table.extraData.isNull()
                        : DownloadTask_Table.extraData.eq(customFilter))
                .queryList();
    }

    public static List<DownloadResource> getResources(long taskId) {
        // Empty list when the task has no resources.
        return new Select().from(DownloadResource.class).where(DownloadResource_Table.task.eq(taskId)).queryList();
    }

    public static List<ResourceRepository> getRepositories(long taskId) {
        // The column is named by string here, so renaming the task field of ResourceRepository
        // breaks this query.
        return new Select().from(ResourceRepository.class)
                .where(new Property<Long>(ResourceRepository.class, "task").eq(taskId)).queryList();
    }
}
