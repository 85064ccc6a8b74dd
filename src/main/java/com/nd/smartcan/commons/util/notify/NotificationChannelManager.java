/*
 * Holds one eagerly created instance through which modules register as observers and are all
 * called back on notifyObservers.
 */
package com.nd.smartcan.commons.util.notify;

import java.util.Observable;

/**
 * 通知渠道管理：创建通知渠道的模块通过 {@link #addObserver(java.util.Observer)} 登记，
 * 在语言等配置变更时 {@link #notifyObservers(Object)}（参数为 Context）让它们按新配置重建渠道
 */
public final class NotificationChannelManager extends Observable {

    private static final NotificationChannelManager INSTANCE = new NotificationChannelManager();

    private NotificationChannelManager() {
    }

    public static NotificationChannelManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通知所有观察者，arg 一般是 Application
     */
    @Override
    public void notifyObservers(Object arg) {
        // Without this flag Observable.notifyObservers would return without calling anyone; the
        // super call clears it again afterwards.
        setChanged();
        super.notifyObservers(arg);
    }

    /**
     * 移除所有观察者
     */
    public void deleteAll() {
        deleteObservers();
    }
}
