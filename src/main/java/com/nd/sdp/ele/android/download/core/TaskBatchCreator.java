/*
 * Builds a batch of download tasks, each with its repositories and resources, and writes them all
 * to the database at once. Calls follow a staging order: addTask stages a task, addRepository and
 * addResource stage entries for it, and addBatch moves the staged set into the pending collections
 * keyed by the task's position. commit then inserts every pending task, followed by its
 * repositories and resources, inside one DbflowBrite transaction on "hy_download". Nothing is
 * written until commit.
 */
package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBatchCreator {
    private static final String TAG = "TaskBatchCreator";
    private List<DownloadTask> mDownloadTasks = new ArrayList<>();
    /**
     * Both maps are keyed by the index of the owning task in mDownloadTasks; a task with no staged
     * entries of that kind has no key.
     */
    private Map<Integer, List<ResourceRepository>> mRepositories = new HashMap<>();
    private Map<Integer, List<DownloadResource>> mResources = new HashMap<>();

    /**
     * Staging area for the batch being built. addBatch sets the two lists back to null after
     * moving them.
     */
    private DownloadTask tempTask;
    private List<ResourceRepository> tempRepositories;
    private List<DownloadResource> tempResources;

    public TaskBatchCreator() {

    }

    public static TaskBatchCreator creator() {
        return new TaskBatchCreator();
    }

    public TaskBatchCreator addCompleteTask(String title, String description, long fileSize, String extraData) {
        // Shortcut for a finished task: progress 100, status completed, and no error text.
        return addTask(title, description, fileSize, 100, DownloadStatus.STATUS_COMPLETED, null, extraData);
    }

    public TaskBatchCreator addTask(String title, String description, long fileSize, int progress,
                                    DownloadStatus status, String errorInfo, String extraData) {
        // Replaces any task staged earlier without addBatch. Repositories and resources staged so
        // far stay and will attach to this task.
        tempTask = new DownloadTask();
        tempTask.setTitle(title);
        tempTask.setDescription(description);
        tempTask.setFileSize(fileSize);
        tempTask.setProgress(progress);
        tempTask.setStatus(status);
        tempTask.setError(errorInfo);
        tempTask.setExtraData(extraData);
        return this;
    }

    public TaskBatchCreator addConsumedRepository(String name, String uri, String extraData) {
        return addRepository(name, uri, true, extraData);
    }


    public TaskBatchCreator addRepository(String name, String uri, boolean consume, String extraData) {
        ResourceRepository tempRepository = new ResourceRepository();
        tempRepository.setName(name);
        tempRepository.setUri(uri);
        tempRepository.setConsume(consume);
        tempRepository.setExtraData(extraData);
        // The list is created lazily on the first repository of a batch, since addBatch resets it
        // to null.
        if (tempRepositories == null) {
            tempRepositories = new ArrayList<>();
        }
        tempRepositories.add(tempRepository);
        return this;
    }

    public TaskBatchCreator addCompleteResource(String uri, String localPath, String title, long fileSize,
                                                String contentType, String extraData) {
        return addResource(uri, localPath, title, fileSize, contentType, 100, DownloadStatus.STATUS_COMPLETED, extraData);
    }

    public TaskBatchCreator addResource(String uri, String localPath, String title, long fileSize, String contentType,
                                        int progress, DownloadStatus status, String extraData) {
        DownloadResource resource = new DownloadResource();
        resource.setUri(uri);
        resource.setLocalPath(localPath);
        resource.setTitle(title);
        resource.setFileSize(fileSize);
        resource.setContentType(contentType);
        resource.setProgress(progress);
        resource.setStatus(status);
        resource.setExtraData(extraData);
        if (tempResources == null) {
            tempResources = new ArrayList<>();
        }
        tempResources.add(resource);
        return this;
    }

    public TaskBatchCreator addBatch() {
        // Without a staged task the call only logs a warning, and any staged repositories and
        // resources remain for the next task.
        if (tempTask != null) {
            mDownloadTasks.add(tempTask);
            if (tempRepositories != null) {
                // The key is the index this task has just taken; after the second addBatch it is
                // 1, matching the loop index that commit uses for lookup.
                mRepositories.put(mDownloadTasks.size() - 1, tempRepositories);
                tempRepositories = null;
            } else {
                Logger.getLogger().info(TAG, "tempRepository is null");
            }
            if (tempResources != null) {
                mResources.put(mDownloadTasks.size() - 1, tempResources);
                tempResources = null;
            } else {
                Logger.getLogger().warn(TAG, "tempResources is null");
            }
        } else {
            Logger.getLogger().warn(TAG, "tempTask is null");
        }
        return this;
    }

    public void commit() {
        // Each task is inserted before its children, and each child gets its task set before its
        // own insert, so it is stored with that link.
        DbflowBrite.transaction("hy_download", () -> {
            for (int i = 0; i < mDownloadTasks.size(); i++) {
                DownloadTask downloadTask = mDownloadTasks.get(i);
                downloadTask.insert();

                List<ResourceRepository> repositories = mRepositories.get(i);
                if (repositories != null) {
                    for (ResourceRepository repository : repositories) {
                        repository.setDownloadTask(downloadTask);
                        repository.insert();
                    }
                }
                List<DownloadResource> resources = mResources.get(i);
                if (resources != null) {
                    for (DownloadResource resource : resources) {
                        resource.setDownloadTask(downloadTask);
                        resource.insert();
                    }
                }
            }
        });
    }
}
