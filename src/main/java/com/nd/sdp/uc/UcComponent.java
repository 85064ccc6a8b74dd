/*
 * Acts as a front for the user center: at init it reads a subcomponent id from key-value
 * configuration, looks that component up and forwards each lifecycle call to it. Page requests
 * have this component's id rewritten to the subcomponent's id in the URL before being passed on.
 * Requests whose URL is empty or lacks the id are dropped.
 */
package com.nd.sdp.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.uc.adapter.UcSubcomponentProvider;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.LazyComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 用户中心组件
 */

public class UcComponent extends ComponentBase {
    private static final String TAG = UcComponent.class.getSimpleName();

    /**
     * Set by getUcSubconponent during onInit; converteToSub relies on it, so page calls must come
     * after init.
     */
    private String mUcSubcomponentId;
    /**
     * Null until onInit; the lifecycle and page methods dereference it without checks.
     */
    private IUcComponent mSubcomponent;

    @Override
    public void onInit() {
        // The data provider is registered before the subcomponent id is read from the data center
        // a line later.
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new UcSubcomponentProvider());
        mSubcomponent = getUcSubconponent();
        mSubcomponent.onInit();
    }

    @Override
    public void afterInit() {
        mSubcomponent.afterInit();
    }

    @Override
    public void afterInitByAsyn() {
        mSubcomponent.afterInitByAsyn();
    }

    @Override
    public void onDestroy() {
        mSubcomponent.onDestroy();
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable mapScriptable) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null result means the URL could not be mapped, so nothing is opened.
        PageUri newPageUri = converteToSub(pageUri);
        if(newPageUri != null) {
            mSubcomponent.goPage(context, newPageUri);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageUri newPageUri = converteToSub(pageUri);
        return newPageUri == null ? null : mSubcomponent.getPage(context, newPageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        PageUri newPageUri = converteToSub(pageUri);
        if(newPageUri != null) {
            mSubcomponent.goPageForResult(newPageUri, iCallBackListener);
        }
    }

    private PageUri converteToSub(PageUri pageUri) {
        PageUri newPageUri = null;

        String pageUrl = pageUri.getPageUrl();
        if(TextUtils.isEmpty(pageUrl)){
            Log.w(TAG, "pageUrl is empty!!!");
        }else {
            String componentId = getId();
            if(pageUrl.contains(componentId)){
                String newUrl = pageUrl.replace(componentId, mUcSubcomponentId);
                newPageUri = new PageUri(newUrl);
                newPageUri.setCommand(pageUri.getCommand());
                newPageUri.setParam(pageUri.getParam());
            }
        }

        return newPageUri;
    }

    private IUcComponent getUcSubconponent(){
        mUcSubcomponentId = AppFactory.instance().getIApfData().getDataCenter()
                .getKvProvider("com.nd.sdp.component.uc").getString("uc_subcomponent_id");
        LazyComponentBase lazyComponentBase = AppFactory.instance().getLazyComponentBase(mUcSubcomponentId);
        // instanceof is false for null too, so a missing component also fails here with an
        // IllegalArgumentException, aborting onInit.
        if(!(lazyComponentBase instanceof IUcComponent)){
            throw new IllegalArgumentException("Subconponent error!!!");
        }
        return (IUcComponent)lazyComponentBase;
    }
}
