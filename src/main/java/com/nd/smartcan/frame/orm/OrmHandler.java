/*
 * Process-wide static registry of the application context and the registered entity classes;
 * releaseResource clears only the classes, while releaseResourceAll also drops the context.
 */
package com.nd.smartcan.frame.orm;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * ORM 入口：保存应用上下文和登记的实体类
 */
public final class OrmHandler {

    private static volatile Context sAppContext;
    /**
     * Being a copy-on-write set, a repeated registration is ignored and iterating the returned set
     * sees a snapshot unaffected by concurrent adds.
     */
    private static final Set<Class<?>> sOrmClasses = new CopyOnWriteArraySet<Class<?>>();

    private OrmHandler() {
    }

    public static void setAppContext(Context context) {
        // Stores the application context rather than the given one, so an Activity passed here is
        // not retained; null clears the stored context.
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * 应用上下文，未设置时为 null
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 登记的实体类
     */
    public static Set<Class<?>> getOrmClasses() {
        return sOrmClasses;
    }

    /**
     * 登记一个实体类
     */
    public static void registerOrmClass(Class<?> ormClass) {
        if (ormClass != null) {
            sOrmClasses.add(ormClass);
        }
    }

    /**
     * 释放登记的实体类
     */
    public static void releaseResource() {
        sOrmClasses.clear();
    }

    /**
     * 释放全部资源，包括应用上下文
     */
    public static void releaseResourceAll() {
        releaseResource();
        sAppContext = null;
    }
}
