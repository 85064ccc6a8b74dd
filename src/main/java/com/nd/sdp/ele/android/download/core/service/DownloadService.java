/*
 * Runs downloads in a bound service. A task id goes either straight to run(), which subscribes to
 * the task's download observable on the io scheduler and records the Subscription in mRunning, or
 * to the tail of mWaiting when mMaxDownloadThreadCount tasks already run. When a task completes or
 * fails, ended() frees its slot and startWaiting() pulls waiting tasks in order; pause, delete and
 * a raised limit pull them too. Every state change is written to the task row with update() and
 * then announced by an EventDispatcher broadcast. The queues, white list and handler map are
 * shared by binder callers and io threads, and are accessed under the service's monitor.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.nd.sdp.ele.android.download.core.base.Events;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.proxy.IDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The download service: runs up to the maximum count of tasks at once (the others wait in line,
 * or cut in with startRightNow or the cut-in-line mode), keeps each task's status and progress in
 * the download database, and tells the app of each event through EventDispatcher. In wifi-only
 * mode a task that is not in the white list is paused instead of started off Wi-Fi.
 */
public class DownloadService extends Service implements IDownloadServiceProxy {

    /**
     * Intent extra naming the ServiceType that onBind records in the preferences.
     */
    public static final String EXTRA_SERVICE_TYPE = "serviceType";
    private static final String TAG = "DownloadService";
    /**
     * Number of downloads allowed at once until setMaxDownloadThreadCount changes it.
     */
    private static final int DEFAULT_MAX_DOWNLOAD_THREAD_COUNT = 3;

    /**
     * Running task ids mapped to their subscriptions, in start order, so the first key is the
     * oldest running task and is the one startRightNow bumps.
     */
    private final Map<Long, Subscription> mRunning = new LinkedHashMap<>();
    /**
     * Task ids waiting for a free slot. start() appends to the tail, bumped tasks go to the head,
     * and startWaiting takes from the head.
     */
    private final LinkedList<Long> mWaiting = new LinkedList<>();
    /**
     * Task ids allowed to start off Wi-Fi in wifi-only mode. Unlike the preference-backed options,
     * this set is held in memory only.
     */
    private final Set<Long> mWhiteList = new HashSet<>();
    /**
     * Repository name to handler. Names with no entry fall back to mDefaultHandler in
     * handleRepositories.
     */
    private final Map<String, AbsRepositoryHandler> mHandlers = new HashMap<>();
    private AbsRepositoryHandler mDefaultHandler;
    private String mRootDownloadDirectory;
    private int mMaxDownloadThreadCount = DEFAULT_MAX_DOWNLOAD_THREAD_COUNT;

    /** The binder that hands the service itself to the app (same process). */
    public class ServiceBinder extends Binder {
        public IDownloadServiceProxy getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing intent or extra records REMOTE. An extra that is not the name of a ServiceType
        // constant makes valueOf throw.
        String type = intent == null ? null : intent.getStringExtra(EXTRA_SERVICE_TYPE);
        ServicePrefCache cache = new ServicePrefCache(this);
        cache.setServiceType(type == null ? ServiceType.REMOTE : ServiceType.valueOf(type));
        cache.setFinished(false);
        return new ServiceBinder();
    }

    /**
     * A fresh ServicePrefCache on each call, so every setting is read from the preferences at the
     * moment it is used.
     */
    private ServicePrefCache prefs() {
        return new ServicePrefCache(this);
    }

    // ---- settings

    @Override
    public String getRootDownloadDirectory() {
        return mRootDownloadDirectory;
    }

    @Override
    public void setRootDownloadDirectory(String rootDir) {
        mRootDownloadDirectory = rootDir;
    }

    @Override
    public String getBroadcastActionFilter() {
        return Events.ACTION_FILTER;
    }

    @Override
    public synchronized void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        mDefaultHandler = handler;
    }

    @Override
    public synchronized void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        mHandlers.put(repositoryName, handler);
    }

    @Override
    public synchronized boolean hasRepositoryHandler(String repositoryName) {
        return mHandlers.containsKey(repositoryName);
    }

    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        DownloadThreadConfig.addDownloadThreadFactory(downloadThreadFactory);
    }

    @Override
    public DownloadThreadFactory getDownloadThreadFactory(String key) {
        return DownloadThreadConfig.getDownloadThreadFactory(key);
    }

    @Override
    public void setLogger(ILogger logger) {
        Logger.init(logger);
    }

    @Override
    public void setCutInLineMode(boolean cutInLine) {
        // Stored in the preferences, so it outlives the process and start() reads it on each call.
        prefs().setDownloadCutInLine(cutInLine);
    }

    @Override
    public synchronized int getDownloadingCount() {
        return mRunning.size();
    }

    @Override
    public synchronized int getWaitingCount() {
        return mWaiting.size();
    }

    @Override
    public synchronized void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // A raised limit starts waiting tasks at once. A lowered one stops nothing that is
        // running; new tasks simply wait until enough running ones have ended.
        mMaxDownloadThreadCount = maxDownloadThreadCount;
        startWaiting();
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        return prefs().isDownloadOnlyWifi();
    }

    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        prefs().setDownloadOnlyWifi(onlyWifi);
    }

    @Override
    public boolean isPauseOnNetworkChange() {
        return prefs().isPauseOnNetworkChange();
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        prefs().setPauseOnNetworkChange(pause);
    }

    @Override
    public boolean isAnalyzeDNS() {
        return prefs().isAnalyzeDNS();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        prefs().setAnalyzeDNS(analyzeDNS);
    }

    @Override
    public synchronized void addWhiteList(long taskId) {
        mWhiteList.add(taskId);
    }

    @Override
    public synchronized void addWhiteList(List<Long> taskIds) {
        mWhiteList.addAll(taskIds);
    }

    @Override
    public synchronized void removeWhiteList(long taskId) {
        mWhiteList.remove(taskId);
    }

    @Override
    public synchronized void removeWhiteList(List<Long> taskIds) {
        mWhiteList.removeAll(taskIds);
    }

    @Override
    public synchronized void clearWhiteList() {
        mWhiteList.clear();
    }

    @Override
    public synchronized boolean isInWhiteList(long taskId) {
        return mWhiteList.contains(taskId);
    }

    // ---- task operations

    @Override
    public void add(long taskId) {
        // Only announces the task; nothing is queued or started.
        new EventDispatcher().add(taskId).send(this);
    }

    @Override
    public void start(long taskId) {
        start(Collections.singletonList(taskId));
    }

    @Override
    public synchronized void start(List<Long> taskIds) {
        // In cut-in-line mode every start behaves like startRightNow and may bump running tasks.
        if (prefs().isCutInLineMode()) {
            startRightNow(taskIds);
            return;
        }
        // Works on a copy, so the caller's list, which can be an immutable singletonList, is not
        // the one passed to DownloadChecker.
        List<Long> ids = new ArrayList<>(taskIds);
        DownloadChecker.checkTaskToContinue(ids);
        for (long taskId : ids) {
            // A task already running or waiting is skipped, so a second start neither restarts it
            // nor puts it in the queue twice.
            if (mRunning.containsKey(taskId) || mWaiting.contains(taskId)) {
                continue;
            }
            // Example with the default limit 3: if two tasks run and ids D and E arrive, D runs
            // and E goes to the tail with STATUS_WAITING and a waiting event.
            if (mRunning.size() < mMaxDownloadThreadCount) {
                run(taskId);
            } else {
                mWaiting.add(taskId);
                setStatus(taskId, DownloadStatus.STATUS_WAITING);
                new EventDispatcher().waiting(taskId).send(this);
            }
        }
    }

    @Override
    public void startRightNow(long taskId) {
        startRightNow(Collections.singletonList(taskId));
    }

    /** Starts the tasks now; running tasks over the maximum go back to the head of the line. */
    @Override
    public synchronized void startRightNow(List<Long> taskIds) {
        List<Long> ids = new ArrayList<>(taskIds);
        DownloadChecker.checkTaskToContinue(ids);
        for (long taskId : ids) {
            if (mRunning.containsKey(taskId)) {
                continue;
            }
            // Removed from the queue first, so startWaiting cannot start it a second time later.
            mWaiting.remove(taskId);
            // Example with limit 3 and running A, B, C: startRightNow of D and E bumps A and then
            // B. Running becomes C, D, E and the queue starts B, A, so the last task bumped
            // resumes first.
            if (mRunning.size() >= mMaxDownloadThreadCount) {
                long bumped = mRunning.keySet().iterator().next();
                mRunning.remove(bumped).unsubscribe();
                mWaiting.addFirst(bumped);
                setStatus(bumped, DownloadStatus.STATUS_WAITING);
                new EventDispatcher().waiting(bumped).send(this);
            }
            run(taskId);
        }
    }

    private void run(long taskId) {
        final DownloadTask task = DownloadTaskDao.getTask(taskId);
        // In wifi-only mode, a task that is not in the white list is not started off Wi-Fi. It is
        // saved and announced as paused instead, and it takes no slot.
        if (prefs().isDownloadOnlyWifi() && !mWhiteList.contains(taskId) && !NetworkManager.isWifi(this)) {
            Logger.getLogger().warn(TAG, taskId + " not started: download only on Wi-Fi");
            task.setStatus(DownloadStatus.STATUS_PAUSE);
            task.update();
            new EventDispatcher().pause(taskId, DownloadStatus.STATUS_PAUSE).send(this);
            return;
        }
        // The status and a cleared error are saved before the download begins. The start event
        // carries the saved progress, so a resumed task reports where it left off.
        task.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        task.setError(null);
        task.update();
        new EventDispatcher().start(taskId, task.getProgress()).send(this);
        // The callbacks below run on io threads, so each one that reads or changes the shared
        // queues takes the service's lock.
        Subscription subscription = Observable.create(DownloadThreadConfig.createTaskThread(this, task))
                .subscribeOn(Schedulers.io())
                .subscribe(progress -> {
                    synchronized (this) {
                        // Progress is saved and broadcast only while the task still holds a slot
                        // (a paused or bumped task is ignored), only below 100, and only when it
                        // changed. For example, reports of 40, 40, 41 after 39 give two writes.
                        if (mRunning.containsKey(taskId) && progress < 100 && progress != task.getProgress()) {
                            task.setProgress(progress);
                            task.update();
                            new EventDispatcher().progress(taskId, progress, task.getFileSize()).send(this);
                        }
                    }
                }, throwable -> {
                    Logger.getLogger().error(TAG, taskId + " failed: " + throwable);
                    task.setStatus(DownloadStatus.STATUS_ERROR);
                    // String.valueOf turns a null message into the text "null", so the stored
                    // error is never null.
                    task.setError(String.valueOf(throwable.getMessage()));
                    task.update();
                    // The slot is freed, and waiting tasks may start, before the error event goes
                    // out.
                    ended(taskId);
                    new EventDispatcher().error(taskId, task.getError()).send(this);
                }, () -> {
                    // 100 is set only here, because the progress callback never saves it.
                    task.setProgress(100);
                    task.setStatus(DownloadStatus.STATUS_COMPLETED);
                    task.update();
                    ended(taskId);
                    // Repository handlers hear of the task after its row is saved as completed and
                    // its slot is freed.
                    handleRepositories(task);
                    new EventDispatcher().complete(taskId).send(this);
                });
        // Every caller of run holds the service's lock, so an io callback that reaches ended() or
        // the progress check waits until this put has happened.
        mRunning.put(taskId, subscription);
    }

    private synchronized void ended(long taskId) {
        mRunning.remove(taskId);
        startWaiting();
    }

    private synchronized void startWaiting() {
        while (mRunning.size() < mMaxDownloadThreadCount && !mWaiting.isEmpty()) {
            // Loops until the slots are full or the queue is empty. A task paused by the wifi-only
            // rule leaves the queue without taking a slot, so the loop still drains toward the
            // end.
            run(mWaiting.removeFirst());
        }
    }

    private void handleRepositories(DownloadTask task) {
        for (ResourceRepository repository : DownloadTaskDao.getRepositories(task.getTaskId())) {
            AbsRepositoryHandler handler;
            synchronized (this) {
                // A repository whose name has no handler goes to the default handler; with no
                // default set, it is skipped.
                handler = mHandlers.containsKey(repository.getName()) ? mHandlers.get(repository.getName()) : mDefaultHandler;
            }
            if (handler != null) {
                // Called outside the lock, so a handler that calls back into the service does not
                // run while holding it.
                handler.onTaskCompleted(this, task, repository);
            }
        }
    }

    private void setStatus(long taskId, DownloadStatus status) {
        DownloadTask task = DownloadTaskDao.getTask(taskId);
        task.setStatus(status);
        task.update();
    }

    /** Stops a running or waiting task; true when it was either. */
    private boolean stop(long taskId) {
        // Unsubscribing stops the download's callbacks from touching the task further; setting the
        // status is left to the caller.
        Subscription subscription = mRunning.remove(taskId);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The queue removal comes first and always runs, even for a task that was running.
        return mWaiting.remove(taskId) || subscription != null;
    }

    @Override
    public void pause(long taskId) {
        pause(Collections.singletonList(taskId));
    }

    @Override
    public synchronized void pause(List<Long> taskIds) {
        List<Long> ids = new ArrayList<>(taskIds);
        DownloadChecker.checkTaskToPause(ids);
        for (long taskId : ids) {
            // Stopped before the row is read, so no late progress write races the pause status.
            stop(taskId);
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            // A completed task keeps its status and gets no pause event.
            if (task.isCompleted()) {
                continue;
            }
            task.setStatus(DownloadStatus.STATUS_PAUSE);
            task.update();
            new EventDispatcher().pause(taskId, DownloadStatus.STATUS_PAUSE).send(this);
        }
        // Slots freed by the pause go to waiting tasks.
        startWaiting();
    }

    @Override
    public synchronized void pauseAll() {
        // Collects running ids, then waiting ids. pause() stops each one, so the queue is empty by
        // the time it calls startWaiting.
        List<Long> ids = new ArrayList<>(mRunning.keySet());
        ids.addAll(mWaiting);
        pause(ids);
    }

    @Override
    public void reDownload(long taskId) {
        reDownload(Collections.singletonList(taskId));
    }

    /** Drops what was downloaded of the tasks and downloads them again from the start. */
    @Override
    public synchronized void reDownload(List<Long> taskIds) {
        List<Long> ids = new ArrayList<>(taskIds);
        DownloadChecker.checkTaskToReDownload(ids);
        for (long taskId : ids) {
            stop(taskId);
            for (DownloadResource resource : DownloadTaskDao.getResources(taskId)) {
                // Each resource's file is deleted and its row reset to progress 0 and an undefined
                // status before the task row is reset.
                DownloadThreadConfig.createDeleteResourceThread(resource).call();
                resource.setProgress(0);
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.update();
            }
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            task.setProgress(0);
            task.setStatus(DownloadStatus.STATUS_UNDEFINED);
            task.update();
            new EventDispatcher().reDownload(taskId).send(this);
        }
        // start() then runs or queues the reset tasks by the usual rules, cutting in when
        // cut-in-line mode is on.
        start(ids);
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        delete(Collections.singletonList(taskId), deleteFile);
    }

    /** Removes the tasks with their resources and repositories, and their files if asked. */
    @Override
    public synchronized void delete(List<Long> taskIds, boolean deleteFile) {
        List<Long> ids = new ArrayList<>(taskIds);
        DownloadChecker.checkTaskToDelete(ids);
        for (long taskId : ids) {
            stop(taskId);
            for (DownloadResource resource : DownloadTaskDao.getResources(taskId)) {
                // Files are removed only when deleteFile is set; resource rows are always removed.
                if (deleteFile) {
                    DownloadThreadConfig.createDeleteResourceThread(resource).call();
                }
                resource.delete();
            }
            for (ResourceRepository repository : DownloadTaskDao.getRepositories(taskId)) {
                repository.delete();
            }
            // The task row is deleted last, after its resources and repositories.
            DownloadTaskDao.getTask(taskId).delete();
            new EventDispatcher().delete(taskId).send(this);
        }
        startWaiting();
    }

    @Override
    public void finish(boolean stopService) {
        // Pauses every running and waiting task; the service itself stops only when stopService is
        // true.
        pauseAll();
        if (stopService) {
            stopSelf();
        }
    }
}
