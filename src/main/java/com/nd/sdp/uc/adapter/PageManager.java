/*
 * A process-wide singleton that starts an activity by class name and keeps at most one pending
 * callback per class name in a map guarded by its own lock. The started page later passes its own
 * class name to onActivityResult. That call removes and runs the callback, so each registration
 * fires at most once.
 */
package com.nd.sdp.uc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开 UC 页面并记下其回调：页面以自己的类名调用 {@link #onActivityResult} 交回结果
 */
public final class PageManager {

    private static final PageManager INSTANCE = new PageManager();

    /** 页面类名 -> 等待结果的回调 */
    private final Map<String, ActivityCallback> mCallbacks = new HashMap<String, ActivityCallback>();

    private PageManager() {
    }

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void startActivity(Context context, String className, Intent intent, ActivityCallback callback) {
        Intent target = intent == null ? new Intent() : intent;
        target.setClassName(context, className);
        // Launching from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        synchronized (mCallbacks) {
            // A null callback clears an older registration for the class, so a stale callback from
            // an earlier launch cannot fire.
            if (callback == null) {
                mCallbacks.remove(className);
            } else {
                mCallbacks.put(className, callback);
            }
        }
        context.startActivity(target);
    }

    /**
     * 把页面的结果交给打开它时登记的回调（只交一次）
     */
    public void onActivityResult(String className, int resultCode, Intent data) {
        ActivityCallback callback;
        synchronized (mCallbacks) {
            callback = mCallbacks.remove(className);
        }
        if (callback != null) {
            // The callback runs after the lock is released, so caller code never runs while
            // holding it.
            callback.onActivityResult(resultCode, data);
        }
    }
}
