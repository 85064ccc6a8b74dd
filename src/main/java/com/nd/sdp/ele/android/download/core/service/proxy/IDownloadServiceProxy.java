/*
 * Contract the app uses to drive the download service. DownloadService implements it, and
 * DownloadServiceProvider returns it from the service's binder. The settings calls set the
 * download directory, repository handlers, thread factories, logging, concurrency and network
 * rules. The task calls take ids, and in DownloadService each single-id form forwards to its list
 * form.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * What the app asks of the download service: its settings, and the operations on tasks by id.
 */
public interface IDownloadServiceProxy {

    String getRootDownloadDirectory();

    void setRootDownloadDirectory(String rootDir);

    String getBroadcastActionFilter();

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler);

    boolean hasRepositoryHandler(String repositoryName);

    void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    DownloadThreadFactory getDownloadThreadFactory(String key);

    void setLogger(ILogger logger);

    /**
     * Only announces the task; it neither queues nor starts it.
     */
    void add(long taskId);

    void start(long taskId);

    void start(List<Long> taskIds);

    void startRightNow(long taskId);

    /**
     * May bump the oldest running tasks back to the head of the waiting line to make room.
     */
    void startRightNow(List<Long> taskIds);

    void pause(long taskId);

    void pause(List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskIds);

    void delete(long taskId, boolean deleteFile);

    void delete(List<Long> taskIds, boolean deleteFile);

    void setCutInLineMode(boolean cutInLine);

    int getDownloadingCount();

    int getWaitingCount();

    /**
     * Raising the limit starts waiting tasks at once.
     */
    void setMaxDownloadThreadCount(int maxDownloadThreadCount);

    boolean isDownloadOnlyWifi();

    void setDownloadOnlyWifi(boolean onlyWifi);

    boolean isPauseOnNetworkChange();

    void setPauseOnNetworkChange(boolean pause);

    boolean isAnalyzeDNS();

    void setAnalyzeDNS(boolean analyzeDNS);

    void addWhiteList(long taskId);

    void addWhiteList(List<Long> taskIds);

    void removeWhiteList(long taskId);

    void removeWhiteList(List<Long> taskIds);

    void clearWhiteList();

    boolean isInWhiteList(long taskId);

    /**
     * Pauses all tasks; stopService also stops the service.
     */
    void finish(boolean stopService);
}
