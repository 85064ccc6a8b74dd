/*
 * A single enum instance gives plugin code access to app-factory services: firing events, opening
 * a component page for a result, and choosing the PageFragmentCallback class. Context conversion
 * goes through a replaceable IContextFetcher. The default returns the given context unchanged for
 * both host and plugin until setContextFetcher installs another. triggerEvent converts the context
 * to the host one before passing it on.
 */
package com.nd.sdp.replugin.appfactory;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.BasePageFragment;
import android.support.v4.app.PageFragmentCallback;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

@Keep
public enum  PluginAppFactory {
    INSTANCE;

    /**
     * Identity fetcher, so fetchPluginContext and fetchHostContext return their argument until it
     * is replaced.
     */
    private IContextFetcher mContextFetcher = new IContextFetcher() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Context fetchPlugin(Context context) {
            return context;
        }

        @Override
        public Context fetchHost(Context context) {
            return context;
        }
    };

    PluginAppFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Held by the single INSTANCE, so the replacement applies to every later call from any caller.
     */
    public void setContextFetcher(IContextFetcher contextFetcher) {
        mContextFetcher = contextFetcher;
    }

    public void triggerEvent(Context context, String event, MapScriptable param){
        context = mContextFetcher.fetchHost(context);
        AppFactory.instance().getIApfEvent().triggerEvent(context,event,param);
    }

    /**
     * 启动从target app返回结果时，使用此接口，
     * 注意：请以callback的方式去返回结果
     */
    public void goPageForResult(Activity activity, String componentId, int requestCode, String url){
        // The result is not returned here; the anonymous listener supplies the captured
        // requestCode and activity, and the result comes back through that callback.
        ComponentBase component = AppFactory.instance().getComponent(componentId);
        component.goPageForResult(new PageUri(url), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

    public Context fetchPluginContext(Context context){
        return mContextFetcher.fetchPlugin(context);
    }

    public Context fetchHostContext(Context context){
        return mContextFetcher.fetchHost(context);
    }

    /**
     * 设置插件使用的PageFragmentCallback用于定制基类
     */
    public void setPageFragmentCallback(Class<? extends PageFragmentCallback> pageFragmentCallback) {
        // Passes a class rather than an instance to BasePageFragment's static setter.
        BasePageFragment.setPageFragmentCallbackClass(pageFragmentCallback);
    }
}
