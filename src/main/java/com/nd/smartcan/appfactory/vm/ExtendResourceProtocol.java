package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

/**
 * A protocol handed in from outside the factory (the H5 container for http, local and online
 * pages), which also shows its pages as fragments and has its own event center.
 */
public abstract class ExtendResourceProtocol implements IResourceProtocol {

    /**
     * The page as a fragment, for hosts that embed it rather than start an activity.
     */
    public abstract Fragment getFragment(Context context, PageUri pageUri);

    /**
     * Like goPage, but it answers with a result map.
     */
    public abstract Map<String, String> goPageWithReturn(Context context, PageUri pageUri);

    public abstract Map<String, String> goPageForResultWithReturn(PageUri page, ICallBackListener callBackListener);

    /**
     * This protocol's own event center.
     */
    public abstract IEventCenterManager getEventCenterManager();
}
