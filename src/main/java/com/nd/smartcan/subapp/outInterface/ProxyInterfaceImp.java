package com.nd.smartcan.subapp.outInterface;

import android.content.Context;

import com.nd.smartcan.appfactory.delegate.ExternalAccessImp;

/**
 * What sub-apps (light apps) see of the host app: its context and its external access.
 */
public class ProxyInterfaceImp {

    private final ExternalAccessImp mExternalAccess;
    private final Context mContext;

    /**
     * Both are kept as passed in, and the getters return them unchanged.
     */
    public ProxyInterfaceImp(ExternalAccessImp externalAccess, Context context) {
        mExternalAccess = externalAccess;
        mContext = context;
    }

    public ExternalAccessImp getExternalAccess() {
        return mExternalAccess;
    }

    public Context getContext() {
        return mContext;
    }
}
