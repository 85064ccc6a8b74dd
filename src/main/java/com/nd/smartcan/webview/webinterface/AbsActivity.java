package com.nd.smartcan.webview.webinterface;

import android.app.Activity;

/**
 * The web container's view of the activity hosting it.
 */
public abstract class AbsActivity {

    /**
     * The activity may be null; openHardwareAccelerate checks for that.
     */
    private final Activity mActivity;

    protected AbsActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Turns on hardware acceleration for the activity's window (pages asking for smooth video or
     * animation).
     */
    public void openHardwareAccelerate() {
        if (mActivity != null && mActivity.getWindow() != null) {
            // The flag is used both as value and as mask, so only hardware acceleration is set and
            // the other window flags are kept.
            mActivity.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * @return true when the activity is shown inside another activity (e.g. a tab host)
     */
    public abstract boolean isActivityInOtherContainer();
}
