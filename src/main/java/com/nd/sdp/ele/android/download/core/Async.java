/*
 * Moves download work off the main thread with RxJava. Queries read on the io scheduler and
 * deliver their result to the callback on the Android main thread. An operation is only described
 * when built and starts on io when go() is called, so one never given go() does nothing. Errors in
 * either path are only printed.
 */
package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The download manager's operations and queries off the main thread: queries answer on the main
 * thread, operations run when go() is called.
 */
public class Async {

    Async() {
    }

    /** An operation to run off the main thread. */
    public static class Operation {
        private final Action0 mAction;

        Operation(Action0 action) {
            mAction = action;
        }

        public void go() {
            // just() emits at subscription, so it is observeOn(io) that moves the action's call
            // off the calling thread.
            Observable.just(mAction)
                    .observeOn(Schedulers.io())
                    .subscribe(Action0::call, Throwable::printStackTrace);
        }
    }

    public Operation delete(List<Long> taskIds, boolean deleteFile) {
        return new Operation(() -> DownloadManager.getInstance().delete(taskIds, deleteFile));
    }

    public void getDownloadTasks(String customFilter, Action1<List<DownloadTask>> callback) {
        answer(Observable.fromCallable(() -> DownloadTaskDao.getTasks(customFilter)), callback);
    }

    public void getDownloadTask(long taskId, Action1<DownloadTask> callback) {
        answer(Observable.fromCallable(() -> DownloadTaskDao.getTask(taskId)), callback);
    }

    /**
     * fromCallable defers the database read until subscription, which subscribeOn places on io.
     */
    private static <T> void answer(Observable<T> query, Action1<T> callback) {
        query.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, Throwable::printStackTrace);
    }
}
