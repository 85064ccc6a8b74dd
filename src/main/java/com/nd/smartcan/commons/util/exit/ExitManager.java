/*
 * Singleton observable: each observer registered through addObserver is called when notifyExit
 * runs.
 */
package com.nd.smartcan.commons.util.exit;

import java.util.Observable;

/**
 * 退出管理：关注退出的对象通过 {@link #addObserver(java.util.Observer)} 登记，
 * {@link #notifyExit()} 时逐一收到通知
 */
public final class ExitManager extends Observable {

    private static final ExitManager INSTANCE = new ExitManager();

    private ExitManager() {
    }

    public static ExitManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通知所有登记的观察者：应用退出（或需要重建）
     */
    public void notifyExit() {
        // notifyObservers does nothing unless the changed flag is set, so this call is required;
        // the flag is reset after notifying.
        setChanged();
        notifyObservers();
    }

    /**
     * 清空所有观察者
     */
    public void clear() {
        deleteObservers();
    }
}
