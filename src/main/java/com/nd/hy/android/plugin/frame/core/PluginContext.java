package com.nd.hy.android.plugin.frame.core;

import android.app.Activity;
import android.content.Context;

/**
 * What the plugins of one plugin application share: the Android context they run in and the
 * object the application was opened for ({@link #get()}), and the way to close the application
 * ({@link #finish()}).
 *
 * @param <T> the type of the object the application was opened for
 */
public class PluginContext<T> {

    /** Closes the plugin application when a plugin asks to. */
    public interface OnFinishListener {
        void onFinish(PluginContext<?> pluginContext);
    }

    private final Context mContext;
    private final T mTarget;
    private OnFinishListener mOnFinishListener;
    private boolean mFinished;

    public PluginContext(Context context, T target) {
        mContext = context;
        mTarget = target;
    }

    public Context getContext() {
        return mContext;
    }

    /** The object the plugin application was opened for. */
    public T get() {
        return mTarget;
    }

    /** Set by the plugin application: what closing it means. */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Closes the plugin application, once: through its finish listener, or, without one, by
     * finishing the activity it runs in.
     */
    public void finish() {
        // A repeated call returns here, so the listener or the activity is closed only once,
        // however many plugins ask.
        if (mFinished) {
            return;
        }
        // Set before the listener runs, so a finish() made again from inside onFinish returns at
        // once instead of recursing.
        mFinished = true;
        // With no listener and a context that is no activity, finishing only marks the context
        // finished.
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish(this);
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
