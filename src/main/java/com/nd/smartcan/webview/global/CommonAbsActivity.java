package com.nd.smartcan.webview.global;

import android.app.Activity;

import com.nd.smartcan.webview.webinterface.AbsActivity;

/**
 * The usual {@link AbsActivity}: a plain activity, which may sit inside another one.
 */
public class CommonAbsActivity extends AbsActivity {

    /**
     * This is false until the host sets it.
     */
    private boolean mIsActivityInOtherContainer;

    public CommonAbsActivity(Activity activity) {
        super(activity);
    }

    public void setIsActivityInOtherContainer(boolean isActivityInOtherContainer) {
        mIsActivityInOtherContainer = isActivityInOtherContainer;
    }

    @Override
    public boolean isActivityInOtherContainer() {
        return mIsActivityInOtherContainer;
    }
}
