package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDelResAction;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsTaskEmitter;

/**
 * Makes the threads of a download: a task's, a resource's, and the deletion of a resource's file.
 * An app's factory (added under its key) may take over a task or resource by answering non-null
 * from the "before" methods; this default one answers null there and makes the plain threads.
 */
public class DownloadThreadFactory {

    public String getKey() {
        // Factories are told apart by this key. An app's factory that keeps "default" shares the
        // default one's key.
        return "default";
    }

    public AbsTaskEmitter beforeCreateTaskThread(Context context, DownloadTask downloadTask) {
        // Null leaves the task to createTaskThread. An app's factory returns non-null to take the
        // task over.
        return null;
    }

    public AbsResEmitter beforeCreateResourceThread(Context context, DownloadResource downloadResource) {
        return null;
    }

    public AbsDelResAction beforeCreateDeleteResourceThread(DownloadResource resource) {
        return null;
    }

    public AbsTaskEmitter createTaskThread(Context context, DownloadTask downloadTask) {
        // An empty subclass, because AbsTaskEmitter is abstract but already does the whole task.
        return new AbsTaskEmitter(context, downloadTask) {
        };
    }

    public AbsResEmitter createResourceThread(Context context, DownloadResource downloadResource) {
        return new AbsResEmitter(context, downloadResource) {
        };
    }

    public AbsDelResAction createDeleteResourceThread(DownloadResource resource) {
        return new AbsDelResAction(resource) {
        };
    }
}
