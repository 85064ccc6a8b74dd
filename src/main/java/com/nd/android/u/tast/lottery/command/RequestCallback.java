package com.nd.android.u.tast.lottery.command;

import android.app.Activity;
import android.content.Context;

import com.nd.smartcan.frame.command.CommandCallback;

import java.lang.ref.WeakReference;

/**
 * A command's result for a screen: onResult or onFailure on the main thread, and neither once
 * the screen that asked has finished.
 */
public abstract class RequestCallback<T> implements CommandCallback<T> {

    private final WeakReference<Context> mContext;

    public RequestCallback(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public abstract void onResult(T result);

    public abstract void onFailure(Exception e);

    @Override
    public void onSuccess(T result) {
        if (isAlive()) {
            onResult(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (isAlive()) {
            onFailure(e);
        }
    }

    private boolean isAlive() {
        Context context = mContext.get();
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}
