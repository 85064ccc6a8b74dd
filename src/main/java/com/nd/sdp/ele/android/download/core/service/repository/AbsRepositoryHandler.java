package com.nd.sdp.ele.android.download.core.service.repository;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

/**
 * What the app does with a repository of a task once the task is downloaded; the download service
 * picks the handler set for the repository's name, else the default one.
 */
public abstract class AbsRepositoryHandler {

    /**
     * Runs for each repository of a task once the task is downloaded. The service picks which
     * handler.
     */
    public abstract void onTaskCompleted(Context context, DownloadTask task, ResourceRepository repository);
}
