/*
 * Singleton that forwards connectivity-change broadcasts to registered listeners. The receiver is
 * registered on the app context when a listener is added while no receiver is active, and
 * unregistered once the last listener is removed. The listener list and the registration state are
 * both guarded by the list's lock. Each broadcast checks network availability and notifies a
 * snapshot of the listeners.
 */
package com.nd.smartcan.frame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听：有监听者时在应用上下文上接收网络变化广播，每次变化通知所有监听者当前是否有可用网络
 */
public final class NetWorkMonitor {

    private static final String TAG = "NetWorkMonitor";
    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();

    /**
     * 网络状态变化的监听者
     */
    public interface INetWorkStatusChangeListener {
        /**
         * @param isNetWorkAvailable 变化后是否有可用网络
         */
        void onNetWorkChange(boolean isNetWorkAvailable);
    }

    private final List<INetWorkStatusChangeListener> mListeners = new ArrayList<INetWorkStatusChangeListener>();
    /**
     * Context the receiver is currently registered on; null means not registered, which triggers
     * registration and skips unregistration.
     */
    private Context mRegisteredContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyChange(Tools.isNetworkAvailable(context));
        }
    };

    private NetWorkMonitor() {
    }

    public static NetWorkMonitor instance() {
        return INSTANCE;
    }

    /**
     * 登记监听者（同一个只登记一次）
     */
    @SuppressWarnings("deprecation")
    public void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            // If the app context is not set yet or registration throws, the listener is still
            // kept, and the next register call tries again.
            if (mRegisteredContext == null) {
                Context context = AppContextUtils.getContext();
                if (context != null) {
                    try {
                        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        mRegisteredContext = context;
                    } catch (RuntimeException e) {
                        Logger.w(TAG, "register network receiver failed: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 取消登记；没有监听者时停止接收广播
     */
    public void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
            if (mListeners.isEmpty() && mRegisteredContext != null) {
                try {
                    mRegisteredContext.unregisterReceiver(mReceiver);
                } catch (RuntimeException e) {
                    Logger.w(TAG, "unregister network receiver failed: " + e.getMessage());
                }
                // Cleared even when unregistering failed, so a later registration registers the
                // receiver again.
                mRegisteredContext = null;
            }
        }
    }

    private void notifyChange(boolean available) {
        List<INetWorkStatusChangeListener> listeners;
        synchronized (mListeners) {
            // Listeners are called on a copy, outside the lock, so a listener may register or
            // unregister itself during its callback without a ConcurrentModificationException.
            listeners = new ArrayList<INetWorkStatusChangeListener>(mListeners);
        }
        for (INetWorkStatusChangeListener listener : listeners) {
            listener.onNetWorkChange(available);
        }
    }
}
