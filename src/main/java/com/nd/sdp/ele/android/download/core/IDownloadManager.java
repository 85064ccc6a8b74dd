/*
 * Declares what the app can ask of the download manager. It covers where files go and how they are
 * fetched (root directory, repository handlers, thread factories, logger), and creating tasks from
 * a TaskCreator. It moves tasks through start, pause, re-download and delete, reads them back
 * directly or through async(), and registers service and download listeners. It also sets queue
 * and network rules: cut-in-line, the thread limit, the white list, Wi-Fi only, pausing on network
 * change and DNS analysis. Start, startRightNow, pause, reDownload and delete each take either one
 * id or a list.
 */
package com.nd.sdp.ele.android.download.core;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * The download manager's face to the app: settings, task operations and queries, listeners.
 */
public interface IDownloadManager {

    boolean setRootDownloadDirectory(String rootPath);

    String getRootDownloadDirectory();

    Context getContext();

    ServiceType getServiceType();

    String getBroadcastActionFilter();

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler);

    boolean hasRepositoryHandler(String repoName);

    void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    DownloadThreadFactory getDownloadThreadFactory(String key);

    void setLogger(ILogger logger);

    /**
     * Returns the stored task for the description built with TaskCreator, whose startDirectly flag
     * says whether it should start at once.
     */
    DownloadTask add(TaskCreator taskCreator);

    void start(long taskId);

    void start(List<Long> taskIds);

    void startRightNow(long taskId);

    void startRightNow(List<Long> taskIds);

    void pause(long taskId);

    void pause(List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskIds);

    void delete(long taskId, boolean deleteFile);

    void delete(List<Long> taskIds, boolean deleteFile);

    /**
     * Returns the Async helper, whose queries answer on the main thread and whose operations wait
     * for go().
     */
    Async async();

    /**
     * Direct counterparts of the Async queries, which answer through a callback instead.
     */
    DownloadTask getDownloadTask(long taskId);

    List<DownloadTask> getDownloadTasks(String customFilter);

    void addServiceListener(ServiceListener listener);

    void removeServiceListener(ServiceListener listener);

    void addDownloadListener(DownloadListener listener);

    void removeDownloadListener(DownloadListener listener);

    boolean isCutInLineMode();

    void setCutInLineMode(boolean cutInLine);

    int getDownloadingCount();

    int getWaitingCount();

    void setMaxDownloadThreadCount(int maxDownloadThreadCount);

    void finish();

    void addWhiteList(long taskId);

    void addWhiteList(List<Long> taskIds);

    void removeWhiteList(long taskId);

    void removeWhiteList(List<Long> taskIds);

    void clearWhiteList();

    boolean isInWhiteList(long taskId);

    boolean isDownloadOnlyWifi();

    void setDownloadOnlyWifi(boolean onlyWifi);

    boolean isPauseOnNetworkChange();

    void setPauseOnNetworkChange(boolean pause);

    boolean isAnalyzeDNS();

    void setAnalyzeDNS(boolean analyzeDNS);
}
