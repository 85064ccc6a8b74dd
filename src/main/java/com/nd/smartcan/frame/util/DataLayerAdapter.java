/*
 * Static holder of the application context for the data layer, set by init and cleared by release;
 * application must not be null.
 */
package com.nd.smartcan.frame.util;

import android.app.Application;
import android.content.Context;

/**
 * 数据层适配：保存数据层（缓存、ORM）使用的应用上下文，退出时释放
 */
public final class DataLayerAdapter {

    private static volatile Context sContext;

    private DataLayerAdapter() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static void release() {
        sContext = null;
    }
}
