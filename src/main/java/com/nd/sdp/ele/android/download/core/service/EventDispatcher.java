/*
 * Carries download events across processes as broadcasts and decodes them on the receiving side.
 * An instance fills one Bundle through a chained event method, which sets the "actionKey" event
 * name, the task id and any extras. send then wraps that Bundle in an Intent whose action is the
 * process-wide filter and hands it to DownloadServiceProvider. The static readers take a received
 * Bundle and recover the event type and values using the same key strings. The filter and the
 * service type are cached in static fields shared by all instances.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.base.Events;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;
import com.nd.sdp.ele.android.download.core.utils.ProcessUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 事件转发辅助类<br>
 *      用于将Service中的事件通过广播的形式进行转发；<br>
 *      因为下载功能是在独立进程中的，所以Activity无法直接进行通信
 */

public class EventDispatcher implements Events {

    /**
     * Cached action string, chosen once per process by getActionFilter; while no filter is found
     * it stays null and is looked up again on the next call.
     */
    private static String mActionFilter = null;
    /**
     * Service type read from ServicePrefCache on the first send; a null result leaves the field
     * null, so later sends read the preference again.
     */
    private static ServiceType mServiceType = null;

    /**
     * One Bundle per instance. Event methods only add keys, so calling a second one on the same
     * instance replaces actionKey but keeps the extras set by the first; for example, start(5, 40)
     * then complete(5) still carries progress 40.
     */
    private Bundle mBundle = new Bundle();

    EventDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Inside the download process the fixed Events.ACTION_FILTER is used, and elsewhere the filter
     * configured on DownloadManager; isDownloadEvent compares against this same cached value.
     */
    private static String getActionFilter(@NonNull Context context) {
        if (mActionFilter == null) {
            if (ProcessUtil.isDownloadProcess(context)) {
                mActionFilter = Events.ACTION_FILTER;
            } else {
                mActionFilter = DownloadManager.getInstance().getBroadcastActionFilter();
            }
        }
        return mActionFilter;
    }

    private EventDispatcher setTaskId(long taskId) {
        mBundle.putLong("actionTaskId", taskId);
        return this;
    }

    public EventDispatcher add(long taskId) {
        mBundle.putString("actionKey", "eventAdd");
        setTaskId(taskId);
        return this;
    }

    /**
     * Progress is stored under the same key that progress() uses, so getTaskProgress reads it for
     * both events.
     */
    public EventDispatcher start(long taskId, int progress) {
        mBundle.putString("actionKey", "eventStart");
        mBundle.putInt("actionTaskProgress", progress);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher prepared(long taskId) {
        mBundle.putString("actionKey", "eventPrepared");
        setTaskId(taskId);
        return this;
    }

    /**
     * The status is sent by its enum name and rebuilt by getPauseStatus with valueOf.
     */
    public EventDispatcher pause(long taskId, DownloadStatus status) {
        mBundle.putString("actionKey", "eventPause");
        mBundle.putString("actionPauseStatus", status.name());
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher error(long taskId, String message) {
        mBundle.putString("actionKey", "eventError");
        mBundle.putString("actionErrorMsg", message);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher complete(long taskId) {
        mBundle.putString("actionKey", "eventCompleted");
        setTaskId(taskId);
        return this;
    }

    /**
     * The file size travels with the progress value; getTaskFileSize returns 0 if it is absent.
     */
    public EventDispatcher progress(long taskId, int progress, long fileSize) {
        mBundle.putString("actionKey", "eventProgress");
        setTaskId(taskId);
        mBundle.putInt("actionTaskProgress", progress);
        mBundle.putLong("actionTaskFileSize", fileSize);
        return this;
    }

    public EventDispatcher waiting(long taskId) {
        mBundle.putString("actionKey", "eventWait");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher speed(long taskId, long speed) {
        mBundle.putString("actionKey", "eventSpeed");
        setTaskId(taskId);
        mBundle.putLong("actionTaskSpeed", speed);
        return this;
    }

    public EventDispatcher delete(long taskId) {
        mBundle.putString("actionKey", "eventDeleted");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher reDownload(long taskId) {
        mBundle.putString("actionKey", "eventReDownload");
        setTaskId(taskId);
        return this;
    }

    /**
     * Nothing is sent when no action filter is available. Without a stored service type, the event
     * is logged as an error and dropped.
     */
    void send(Context context) {
        if (getActionFilter(context) != null) {
            Intent intent = new Intent(getActionFilter(context));
            intent.putExtras(mBundle);

            if (mServiceType == null) {
                mServiceType = new ServicePrefCache(context).getServiceType();
            }
            if (mServiceType == null) {
                Logger.getLogger().error("EventDispatcher", "serviceType is null!!!!");
            } else {
                DownloadServiceProvider.sendBroadcast(mServiceType, context, intent);
            }

        }
    }


    /**
     * True only when a filter exists, the intent is non-null and its action equals the cached
     * filter.
     */
    public static boolean isDownloadEvent(@NonNull Context context, Intent intent) {
        return getActionFilter(context) != null && intent != null && intent.getAction().equals(getActionFilter(context));
    }

    /**
     * Each is-check below compares this name with the string written by its matching event method.
     */
    public static String getEventType(Bundle data) {
        return data.getString("actionKey");
    }

    public static boolean isAdd(Bundle data) {
        return getEventType(data).equals("eventAdd");
    }

    public static boolean isStart(Bundle data) {
        return getEventType(data).equals("eventStart");
    }

    public static boolean isPrepared(Bundle data) {
        return getEventType(data).equals("eventPrepared");
    }

    public static boolean isPause(Bundle data) {
        return getEventType(data).equals("eventPause");
    }

    public static boolean isError(Bundle data) {
        return getEventType(data).equals("eventError");
    }

    public static boolean isCompleted(Bundle data) {
        return getEventType(data).equals("eventCompleted");
    }

    public static boolean isProgress(Bundle data) {
        return getEventType(data).equals("eventProgress");
    }

    public static boolean isWait(Bundle data) {
        return getEventType(data).equals("eventWait");
    }

    public static boolean isSpeed(Bundle data) {
        return getEventType(data).equals("eventSpeed");
    }

    public static boolean isDeleted(Bundle data) {
        return getEventType(data).equals("eventDeleted");
    }

    public static boolean isReDownload(Bundle data) {
        return getEventType(data).equals("eventReDownload");
    }

    /**
     * Defaults mark an absent value: -1 for the task id and progress, and 0 for the file size and
     * speed.
     */
    public static long getTaskId(Bundle data) {
        return data.getLong("actionTaskId", -1L);
    }

    public static int getTaskProgress(Bundle data) {
        return data.getInt("actionTaskProgress", -1);
    }

    public static long getTaskFileSize(Bundle data) {
        return data.getLong("actionTaskFileSize", 0);
    }

    public static long getTaskSpeed(Bundle data) {
        return data.getLong("actionTaskSpeed", 0);
    }

    public static String getErrorMessage(Bundle data) {
        return data.getString("actionErrorMsg");
    }

    /**
     * Reverses pause(), so the stored name must be the name of a DownloadStatus constant.
     */
    public static DownloadStatus getPauseStatus(Bundle data) {
        return DownloadStatus.valueOf(data.getString("actionPauseStatus"));
    }
}
