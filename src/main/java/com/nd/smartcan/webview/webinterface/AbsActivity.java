package com.nd.smartcan.webview.webinterface;

import android.app.Activity;

/**
 * The web container's view of the activity hosting it.
 */
public abstract class AbsActivity {

    private final Activity mActivity;

    protected AbsActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * @return true when the activity is shown inside another activity (e.g. a tab host)
     */
    public abstract boolean isActivityInOtherContainer();
}
