package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a component answers for a page: the class that shows it (an Activity or a Fragment), the
 * parameters it gets, and the intent that opens it. When the component sets no intent, the intent
 * names the class and carries the page address's parameters and then the wrapper's own
 * parameters as string extras.
 */
public class PageWrapper {

    private final String mClassName;
    private Intent mIntent;
    private PageUri mPageUri;
    private final Map<String, String> mParam = new LinkedHashMap<String, String>();

    public PageWrapper(String className) {
        mClassName = className;
    }

    public PageWrapper(String className, Intent intent) {
        mClassName = className;
        mIntent = intent;
    }

    /** A page whose parameters are those of its address (the wrapper's own ones come on top). */
    public PageWrapper(String className, PageUri pageUri) {
        mClassName = className;
        mPageUri = pageUri;
    }

    public String getClassName() {
        return mClassName;
    }

    /** The address the page was asked with, or null. */
    public PageUri getPageUri() {
        return mPageUri;
    }

    /** Sets a parameter the page gets (a string extra of its intent). */
    public void setParam(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value is stored and put as a null extra.
        mParam.put(key, value);
        // Once an intent exists, whether set or built by getIntent, new parameters go into it too.
        if (mIntent != null) {
            mIntent.putExtra(key, value);
        }
    }

    /** The parameters set with {@link #setParam}. */
    public Map<String, String> getParam() {
        return mParam;
    }

    /**
     * The intent that opens the page: the one the component set, else one built for the class
     * (in this app's package) with the parameters as extras; null when there is no class name.
     */
    public Intent getIntent() {
        // The intent is built once and cached. Address parameters changed after that are not
        // picked up.
        if (mIntent == null && !TextUtils.isEmpty(mClassName)) {
            Context context = AppFactory.instance().getApplicationContext();
            Intent intent = new Intent();
            // Without an application context, the intent names no class.
            if (context != null) {
                intent.setClassName(context, mClassName);
            }
            // Address parameters go in first, so a wrapper parameter of the same name wins. With
            // "?id=1" and setParam("id", "2"), the extra id is "2".
            if (mPageUri != null) {
                for (Map.Entry<String, String> entry : mPageUri.getParamHaveURLDecoder().entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : mParam.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            mIntent = intent;
        }
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
        // Only the wrapper's own parameters are copied in. The address's parameters are not added
        // to a given intent.
        if (intent != null) {
            for (Map.Entry<String, String> entry : mParam.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }
}
