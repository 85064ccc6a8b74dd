/*
 * Singleton that gives the data layer the Application derived from the context AppContextUtils has
 * saved.
 */
package com.nd.smartcan.datalayer.manager;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 数据层 SDK 管理：提供数据层使用的 Application（即框架初始化时保存的应用上下文）
 */
public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager sharedManager() {
        return INSTANCE;
    }

    /**
     * 应用的 Application，框架初始化之前为 null
     */
    public Application getApp() {
        Context context = AppContextUtils.getContext();
        if (context instanceof Application) {
            return (Application) context;
        }
        // Any other kind of context is swapped for its application context and cast to
        // Application; the result is null until a context has been saved.
        return context == null ? null : (Application) context.getApplicationContext();
    }
}
