package com.nd.ele.android.exp.main.common.helper;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * What the exam player component hands on to its platform helper: its life cycle, the events it
 * registered and its pages.
 */
public interface ExpPlatform {

    /**
     * onInit and afterInit receive the component itself.
     */
    void onInit(ComponentBase componentBase);

    void afterInit(ComponentBase componentBase);

    void onDestroy();

    /**
     * Called for the events the component registered; action is the event name.
     */
    void receiveEvent(Context context, String action, MapScriptable mapScriptable);

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);
}
