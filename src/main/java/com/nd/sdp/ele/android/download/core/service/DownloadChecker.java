/*
 * Trims lists of task ids in place before a continue, pause, re-download or delete request,
 * removing each id the task store cannot act on. Each method looks up every id once through
 * DownloadTaskDao and drops it through the iterator, so callers must pass a mutable list and then
 * read the trimmed list back.
 */
package com.nd.sdp.ele.android.download.core.service;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;

/**
 * 下载任务检查类
 */

class DownloadChecker {

    private DownloadChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 检查将要继续的任务，移除不存在或已完成的任务
     *
     * @param taskIds 任务id集合
     */
    public static void checkTaskToContinue(List<Long> taskIds) {
        // Null or empty input is left as it is, and no lookups are made.
        if (taskIds == null || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            long taskId = it.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // A missing task, or one already completed, cannot be continued, so both are dropped;
            // for example, ids [1, 2, 3] where task 2 is completed become [1, 3].
            if (downloadTask == null || downloadTask.isCompleted()) {
                it.remove();
            }
        }

    }


    /**
     * 检查将要暂停的任务
     *
     * @param taskIds 任务id集合
     */
    public static void checkTaskToPause(List<Long> taskIds) {
        if (taskIds == null || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            long taskId = it.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // Tasks already paused are dropped as well as missing ones, so only tasks not yet
            // paused remain in the list.
            if (downloadTask == null || downloadTask.isPause()) {
                it.remove();
            }
        }

    }


    /**
     * 检查将要重新下载的任务
     *
     * @param taskIds 任务id集合
     */
    public static void checkTaskToReDownload(List<Long> taskIds) {
        if (taskIds == null || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            long taskId = it.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // Unlike continue and pause, the task state does not matter here: completed and paused
            // tasks stay, and only ids with no stored task are removed.
            if (downloadTask == null) {
                it.remove();
            }
        }

    }


    /**
     * 检查将要删除的任务
     *
     * @param taskIds 任务id集合
     */
    public static void checkTaskToDelete(List<Long> taskIds) {
        if (taskIds == null || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> it = taskIds.iterator(); it.hasNext(); ) {
            long taskId = it.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // As with re-download, only ids with no stored task are removed.
            if (downloadTask == null) {
                it.remove();
            }
        }

    }
}
