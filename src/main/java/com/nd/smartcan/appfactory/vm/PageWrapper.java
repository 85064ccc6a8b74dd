package com.nd.smartcan.appfactory.vm;

import android.content.Intent;

/**
 * What a component answers for a page: the class that shows it (an Activity or a Fragment) and
 * the intent that opens it.
 */
public class PageWrapper {

    private String mClassName;
    private Intent mIntent;

    public PageWrapper(String className) {
        mClassName = className;
    }

    public PageWrapper(String className, Intent intent) {
        mClassName = className;
        mIntent = intent;
    }

    public String getClassName() {
        return mClassName;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }
}
