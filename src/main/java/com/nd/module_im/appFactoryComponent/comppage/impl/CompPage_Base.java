package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * One page of the IM component (cmp://com.nd.social.im/{page name}): the component hands the
 * page's addresses to the page of that name. A page shows an activity (getPage), or opens itself
 * (goPage), or opens for a result (goPageForResult); by default a page does none of them.
 */
public abstract class CompPage_Base {

    public abstract String getPageName();

    /**
     * Null means the page gives no wrapper. The component then lets the page open itself through
     * goPage or goPageForResult.
     */
    public PageWrapper getPage(Context context, PageUri postcard) {
        return null;
    }

    public void goPage(Context context, PageUri postcard) {
    }

    public void goPageForResult(PageUri postcard, ICallBackListener listener) {
    }

    /** The context for the page's texts and resources when it has no activity: the application's. */
    protected Context getAvaiableContext() {
        // The application context suits texts and resources. Nothing here ties it to an activity.
        return AppFactory.instance().getApplicationContext();
    }

    protected String getString(int resId) {
        return getAvaiableContext().getString(resId);
    }
}
