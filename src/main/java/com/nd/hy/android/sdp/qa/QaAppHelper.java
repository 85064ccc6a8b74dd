package com.nd.hy.android.sdp.qa;

import android.content.Context;

import com.nd.hy.android.sdp.qa.service.DataLayer;

/**
 * The QA component's application-wide state: the application context, kept while the component
 * lives, and the data layer, made after the component's init has read the hosts.
 */
public enum QaAppHelper {

    INSTANCE;

    private Context mContext;

    public void create(Context context) {
        // The application context is kept, so holding it does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /** A client of the QA service at the host the settings give now. */
    public DataLayer getDataLayer() {
        // Every call runs SdkComponent.init first and returns a new DataLayer.
        SdkComponent.init();
        return new DataLayer();
    }

    public void destroy() {
        // After this, getContext returns null until create is called again.
        mContext = null;
    }
}
