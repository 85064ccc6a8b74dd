/*
 * Entry point of the exam player component in the app factory. It passes every life-cycle call,
 * page request and event to the ExpPlatformHelper singleton without adding any logic of its own.
 */
package com.nd.ele.android.exp.main;

import android.content.Context;

import com.nd.ele.android.exp.main.common.helper.ExpPlatformHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Exam player component entry: it hands its life cycle, pages and registered events to
 * {@link ExpPlatformHelper}.
 */
public class ExamPlayerComponent extends ComponentBase {

    public ExamPlayerComponent() {
        // Boolean.FALSE unboxes to false, so the body never runs and Hack is only referenced here.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The component passes itself so the helper can work with it during setup.
     */
    @Override
    public void onInit() {
        ExpPlatformHelper.getInstance().onInit(this);
    }

    /**
     * Called after onInit; the helper receives the same component.
     */
    @Override
    public void afterInit() {
        ExpPlatformHelper.getInstance().afterInit(this);
    }

    /**
     * No component reference is passed here.
     */
    @Override
    public void onDestroy() {
        ExpPlatformHelper.getInstance().onDestroy();
    }

    /**
     * Opens the page for the URI through the helper.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        ExpPlatformHelper.getInstance().goPage(context, pageUri);
    }

    /**
     * Returns whatever page wrapper the helper builds for the URI.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ExpPlatformHelper.getInstance().getPage(context, pageUri);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable mapScriptable) {
        // The helper's handling of the event produces no result map.
        ExpPlatformHelper.getInstance().receiveEvent(context, eventName, mapScriptable);
        // Always returns null, so the sender of the event gets no result map back.
        return null;
    }
}
