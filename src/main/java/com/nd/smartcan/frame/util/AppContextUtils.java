/*
 * Static store for the application context set by init, plus the recorded framework init time,
 * which is only written here.
 */
package com.nd.smartcan.frame.util;

import android.app.Application;
import android.content.Context;

/**
 * 保存框架使用的应用上下文
 */
public final class AppContextUtils {

    private static volatile Context sContext;
    private static volatile long sMafInitMilTime;

    private AppContextUtils() {
    }

    public static void init(Application application) {
        // application must not be null, otherwise this throws NullPointerException.
        sContext = application.getApplicationContext();
    }

    /**
     * 应用上下文，init 之前为 null
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * 记录框架初始化所用的毫秒数
     */
    public static void setMafInitMilTime(long milTime) {
        sMafInitMilTime = milTime;
    }
}
