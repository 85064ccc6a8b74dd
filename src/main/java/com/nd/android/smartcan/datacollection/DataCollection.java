package com.nd.android.smartcan.datacollection;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 数据采集：记录性能打点事件
 */
public final class DataCollection {

    private static final String TAG = "DataCollection";

    private DataCollection() {
    }

    /**
     * 记录一次计时事件
     *
     * @param context  上下文，可为 null
     * @param category 事件分类，如 "appFactoryPerformance"
     * @param event    事件名
     * @param value    事件值（耗时或时间戳）
     */
    public static void stopMethodTracing(Context context, String category, String event, String value) {
        // Only logs, and context is unused. Example: "appFactoryPerformance start=120".
        Logger.i(TAG, category + " " + event + "=" + value);
    }
}
