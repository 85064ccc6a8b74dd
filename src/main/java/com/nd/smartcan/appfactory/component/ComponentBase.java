package com.nd.smartcan.appfactory.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * A component of the app: created by the factory from the "native" entries of G_app_announce,
 * it answers for its "cmp://&lt;id&gt;/&lt;page&gt;" pages and for the events it registered.
 */
public abstract class ComponentBase {

    private Context mContext;
    private String mId;
    private IConfigBean mConfigBean;

    /** Called by the factory right after creating the component. */
    final void attach(Context context, String id, IConfigBean configBean) {
        mContext = context;
        mId = id;
        mConfigBean = configBean;
    }

    public Context getContext() {
        return mContext;
    }

    /** The component id, "namespace.name". */
    public String getId() {
        return mId;
    }

    /** The component's properties; null when it has none configured. */
    public IConfigBean getComponentConfigBean() {
        return mConfigBean;
    }

    public String getProperty(String key, String defValue) {
        return mConfigBean == null ? defValue : mConfigBean.getProperty(key, defValue);
    }

    public boolean getPropertyBool(String key, boolean defValue) {
        return mConfigBean == null ? defValue : mConfigBean.getPropertyBool(key, defValue);
    }

    public String getEnvironment(String key) {
        return AppFactory.instance().getEnvironment(key);
    }

    public void onInit() {
    }

    public void afterInit() {
    }

    /** Runs on a worker thread after all components are initialised. */
    public void afterInitByAsyn() {
    }

    public void onDestroy() {
    }

    public void loginEvent(MapScriptable param) {
    }

    public void logOutEvent(MapScriptable param) {
    }

    /** The page of this component that the address names, or null when it has none. */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    /** Opens the page: starts the activity of {@link #getPage}. */
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page != null && page.getIntent() != null) {
            Intent intent = page.getIntent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** Opens the page for a result, from the caller's activity. */
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        PageWrapper page = getPage(activity, pageUri);
        if (page != null && page.getIntent() != null) {
            activity.startActivityForResult(page.getIntent(), callBackListener.getRequestCode());
        }
    }

    /** Handles an event this component registered for; handlerName is the registered name. */
    protected MapScriptable receiveEvent(Context context, String handlerName, MapScriptable param) {
        return null;
    }
}
