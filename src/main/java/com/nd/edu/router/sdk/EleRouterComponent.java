/*
 * Registers the router as an app-factory component. onInit stores the component context in
 * AppContextUtil and marks it ready, and goPage launches an activity by page name. The "router"
 * page passes its decoded query parameters to RouterActivity, and "test" opens TestActivity. Any
 * other name, or a null uri, does nothing.
 */
package com.nd.edu.router.sdk;

import android.content.Context;

import com.nd.edu.router.sdk.view.RouterActivity;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class EleRouterComponent extends ComponentBase {
    private static final String PAGE_ROUTER = "router";
    private static final String PAGE_TEST = "test";

    public EleRouterComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onInit() {
        Ln.d("EleRouterComponent module version:[0.0.1-rc32]");
        AppContextUtil.init(this.getContext());
        AppContextUtil.setIsReady(true);
    }

    public void afterInit() {
        super.afterInit();
    }

    public void onDestroy() {
    }

    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null) {
            // This page name matches the router URL built by RouterCmpUtil.getRouteCmp, and its
            // encoded targetCmp value is read back here with getParamHaveURLDecoder.
            if ("router".equals(pageUri.getPageName())) {
                String targetCmp = pageUri.getParamHaveURLDecoder("targetCmp");
                String bizType = pageUri.getParamHaveURLDecoder("bizType");
                String projectId = pageUri.getParamHaveURLDecoder("projectId");
                String secretKey = pageUri.getParamHaveURLDecoder("secretKey");
                // Boolean.valueOf is true only for the text "true" in any letter case; a missing
                // parameter gives null and therefore false.
                boolean isSupportWeibo = Boolean.valueOf(pageUri.getParamHaveURLDecoder("isSupportWeibo")).booleanValue();
                pageUri.getParam().get("secretKey");
                RouterActivity.startActivity(context, targetCmp, bizType, projectId, secretKey, isSupportWeibo);
            } else if ("test".equals(pageUri.getPageName())) {
                TestActivity.start(context);
            }
        }

    }

    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Every page uri maps to a TestActivity wrapper, whatever its page name.
        return new PageWrapper(TestActivity.class.getName(), pageUri);
    }

    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        return super.receiveEvent(context, methodName, param);
    }
}
