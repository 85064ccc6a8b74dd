/*
 * call loads the task's resources and runs the OnSubscribe of each one not yet completed on the
 * current thread, one at a time. Each runs inside a subscriber built from the outer one, so it
 * shares the outer subscription and an unsubscribe also stops the resource's read loop. Each
 * resource update replaces its list entry and emits the mean progress. The first error ends the
 * task, and at the end the task's size becomes the sum of its resources' known sizes.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadConfig;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Downloads the resources of a task not yet completed, one after another, each by the resource
 * thread DownloadThreadConfig makes for it; emits the task's progress (the mean of its resources'
 * progress), then completes, or fails with the first resource that fails; a task with nothing to
 * download fails.
 */
public abstract class AbsTaskEmitter implements Observable.OnSubscribe<Integer> {

    protected final Context mContext;
    protected final DownloadTask mDownloadTask;

    protected AbsTaskEmitter(Context context, DownloadTask downloadTask) {
        mContext = context;
        mDownloadTask = downloadTask;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        final List<DownloadResource> resources = DownloadTaskDao.getResources(mDownloadTask.getTaskId());
        if (resources.isEmpty()) {
            subscriber.onError(new IllegalStateException("Nothing to download for " + mDownloadTask.getTitle()));
            return;
        }
        for (int i = 0; i < resources.size(); i++) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (resources.get(i).getStatus() == DownloadStatus.STATUS_COMPLETED) {
                continue;
            }
            // One-element array so the anonymous subscriber can record the error; it is passed on
            // only after the resource's call returns, which also stops the loop.
            final Throwable[] failure = new Throwable[1];
            final int index = i;
            // Synchronous: the next resource starts only after this call returns.
            DownloadThreadConfig.createResourceThread(mContext, resources.get(i)).call(
                    new Subscriber<DownloadResource>(subscriber) {
                        @Override
                        public void onNext(DownloadResource resource) {
                            resources.set(index, resource);
                            // Resources skipped as completed count with their stored progress:
                            // e.g. 100, 50 and 0 give 150 / 3 = 50.
                            subscriber.onNext(progressOf(resources));
                        }

                        @Override
                        public void onError(Throwable e) {
                            failure[0] = e;
                        }

                        // Ignored; the task completes only after its last resource.
                        @Override
                        public void onCompleted() {
                        }
                    });
            if (failure[0] != null) {
                subscriber.onError(failure[0]);
                return;
            }
        }
        if (!subscriber.isUnsubscribed()) {
            long fileSize = 0;
            for (DownloadResource resource : resources) {
                // Unknown sizes (-1) count as 0: e.g. 10000, -1 and 2500 give 12500.
                fileSize += Math.max(resource.getFileSize(), 0);
            }
            mDownloadTask.setFileSize(fileSize);
            subscriber.onNext(100);
            subscriber.onCompleted();
        }
    }

    private static int progressOf(List<DownloadResource> resources) {
        int sum = 0;
        for (DownloadResource resource : resources) {
            sum += resource.getProgress();
        }
        // Integer division rounds down; the empty check keeps it from dividing by zero.
        return resources.isEmpty() ? 0 : sum / resources.size();
    }
}
