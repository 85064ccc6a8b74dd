package com.nd.android.socialshare.command;

import android.content.Context;

import com.nd.smartcan.frame.command.RequestCommand;

/**
 * A request of the share panel run in the background: {@link #executeRequest()} does the work.
 */
public abstract class CmdRequest<T> extends RequestCommand<T> {

    protected final Context mContext;

    public CmdRequest(Context context) {
        mContext = context;
    }

    public abstract T executeRequest() throws Exception;

    /**
     * This only forwards, so subclasses put their work in executeRequest and use mContext there.
     */
    @Override
    public T execute() throws Exception {
        return executeRequest();
    }
}
