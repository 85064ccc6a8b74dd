package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * The caller of goPageForResult: the activity that starts the page and gets its result.
 */
public interface ICallBackListener {

    /**
     * The activity that starts the page and receives its result; it is used without a null check.
     */
    Activity getActivityContext();

    /**
     * Handed to startActivityForResult and returned in onActivityResult.
     */
    int getRequestCode();
}
