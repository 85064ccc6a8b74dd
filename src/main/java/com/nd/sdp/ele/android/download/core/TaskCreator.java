package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes one download task and its resources for DownloadManager.add: create() stores them
 * together. A resource's relative local path lands under the root download directory.
 */
public class TaskCreator {

    private final DownloadTask mTask = new DownloadTask();
    private final List<DownloadResource> mResources = new ArrayList<>();
    /**
     * True by default: add() starts the task unless startDirectly(false) was called.
     */
    private boolean mStartDirectly = true;

    public static TaskCreator creator(String title) {
        TaskCreator creator = new TaskCreator();
        creator.mTask.setTitle(title);
        return creator;
    }

    public TaskCreator description(String description) {
        mTask.setDescription(description);
        return this;
    }

    /** The caller's data of the task, that lists of tasks are filtered by. */
    public TaskCreator extraData(String extraData) {
        mTask.setExtraData(extraData);
        return this;
    }

    /**
     * localPath may be relative. With root "/sdcard/dl", "a/b.mp4" is stored as
     * "/sdcard/dl/a/b.mp4"; absolute paths stay as given.
     */
    public TaskCreator addResource(String uri, String localPath, String title) {
        DownloadResource resource = new DownloadResource();
        resource.setUri(uri);
        resource.setLocalPath(localPath);
        resource.setTitle(title);
        mResources.add(resource);
        return this;
    }

    /** Whether add() starts the task at once (the default) or leaves it paused. */
    public TaskCreator startDirectly(boolean startDirectly) {
        mStartDirectly = startDirectly;
        return this;
    }

    public boolean isStartDirectly() {
        return mStartDirectly;
    }

    public DownloadTask create() {
        // A null root leaves relative paths as they are.
        String root = DownloadManager.getInstance().mRootDownloadDirectory;
        DbflowBrite.transaction(DownloadDatabase.NAME, () -> {
            // The task goes in first so that its generated id exists when each resource copies it.
            mTask.insert();
            for (DownloadResource resource : mResources) {
                if (root != null && !new File(resource.getLocalPath()).isAbsolute()) {
                    resource.setLocalPath(new File(root, resource.getLocalPath()).getAbsolutePath());
                }
                resource.setDownloadTask(mTask);
                resource.insert();
            }
        });
        // The returned task carries its new id.
        return mTask;
    }
}
