/*
 * Implements IDownloadServiceProxy so that every call returns at once with no effect. Setters,
 * task commands and finish drop their arguments, and each query answers the empty value of its
 * type. Callers holding this object need no null check on the proxy itself. Every value they read
 * back, though, is null, false or 0, so code that uses the root directory, broadcast filter or a
 * thread factory from it must handle null.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * The download service while it is not reached: does nothing, knows nothing (no directory, no
 * broadcast action, no tasks running).
 */
public class InvalidDownloadServiceProxy implements IDownloadServiceProxy {

    @Override
    public String getRootDownloadDirectory() {
        // Null rather than an empty path, so a path built from it must be checked first.
        return null;
    }

    @Override
    public void setRootDownloadDirectory(String rootDir) {
    }

    @Override
    public String getBroadcastActionFilter() {
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        // False for every name, even one just passed to setRepositoryHandler, since that handler
        // is dropped.
        return false;
    }

    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
    }

    @Override
    public DownloadThreadFactory getDownloadThreadFactory(String key) {
        // Null for every key, including the default factory's key, so no factory can be looked up
        // through this object.
        return null;
    }

    @Override
    public void setLogger(ILogger logger) {
    }

    @Override
    public void add(long taskId) {
    }

    @Override
    public void start(long taskId) {
    }

    @Override
    public void start(List<Long> taskIds) {
    }

    @Override
    public void startRightNow(long taskId) {
    }

    @Override
    public void startRightNow(List<Long> taskIds) {
    }

    @Override
    public void pause(long taskId) {
    }

    @Override
    public void pause(List<Long> taskIds) {
    }

    @Override
    public void pauseAll() {
    }

    @Override
    public void reDownload(long taskId) {
    }

    @Override
    public void reDownload(List<Long> taskIds) {
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
    }

    @Override
    public void delete(List<Long> taskIds, boolean deleteFile) {
    }

    @Override
    public void setCutInLineMode(boolean cutInLine) {
    }

    @Override
    public int getDownloadingCount() {
        // Both counts stay 0, as no task is ever added or started here.
        return 0;
    }

    @Override
    public int getWaitingCount() {
        return 0;
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        return false;
    }

    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
    }

    @Override
    public boolean isPauseOnNetworkChange() {
        return false;
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
    }

    @Override
    public boolean isAnalyzeDNS() {
        return false;
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
    }

    @Override
    public void addWhiteList(long taskId) {
    }

    @Override
    public void addWhiteList(List<Long> taskIds) {
    }

    @Override
    public void removeWhiteList(long taskId) {
    }

    @Override
    public void removeWhiteList(List<Long> taskIds) {
    }

    @Override
    public void clearWhiteList() {
    }

    @Override
    public boolean isInWhiteList(long taskId) {
        // No task is ever in the white list: the add methods keep nothing.
        return false;
    }

    /**
     * Nothing to stop: finish has no effect whether stopService is true or false.
     */
    @Override
    public void finish(boolean stopService) {
    }
}
