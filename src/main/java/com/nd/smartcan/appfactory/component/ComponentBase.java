package com.nd.smartcan.appfactory.component;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * A component of the app: created by the factory from the "native" entries of G_app_announce,
 * it answers for its "cmp://&lt;id&gt;/&lt;page&gt;" pages and for the events it registered.
 */
public abstract class ComponentBase {

    private static final String TAG = "ComponentBase";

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

    /** The component's properties (empty when it has none configured). */
    public IConfigBean getComponentConfigBean() {
        return mConfigBean;
    }

    /** A property of the component; null when it has none of this key. */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    public String getProperty(String key, String defValue) {
        // With no configured properties, the default is returned.
        return mConfigBean == null ? defValue : mConfigBean.getProperty(key, defValue);
    }

    public boolean getPropertyBool(String key, boolean defValue) {
        return mConfigBean == null ? defValue : mConfigBean.getPropertyBool(key, defValue);
    }

    public String getEnvironment(String key) {
        return AppFactory.instance().getEnvironment(key);
    }

    /** The server environment the app is built for (the "env_client" of the app environment). */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        // Reads "env_client" from the app environment and turns it into the enum.
        return ProtocolConstant.ENV_TYPE.fromName(getEnvironment(ProtocolConstant.KEY_ENV_CLIENT));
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

    /** The user signed in; by default handed on to {@link #loginInEvent}. */
    public void loginEvent(MapScriptable param) {
        // A subclass that overrides loginEvent without calling super stops loginInEvent from being
        // called.
        loginInEvent(param);
    }

    /** The user signed in (the older name of the login hook). */
    public void loginInEvent(MapScriptable param) {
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
            // Starting an activity from a context that is not an activity needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.w(TAG, "no activity shows " + pageUri + ": " + page.getClassName());
            }
        }
    }

    /** Opens the page for a result, from the caller's activity. */
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // The listener must not be null; its activity both builds the page and starts it.
        Activity activity = callBackListener.getActivityContext();
        PageWrapper page = getPage(activity, pageUri);
        if (page != null && page.getIntent() != null) {
            try {
                activity.startActivityForResult(page.getIntent(), callBackListener.getRequestCode());
            } catch (ActivityNotFoundException e) {
                Logger.w(TAG, "no activity shows " + pageUri + ": " + page.getClassName());
            }
        }
    }

    /**
     * Handles an event this component registered for: the factory calls this one, with the
     * triggered event's name in the context. By default it hands the event on to
     * {@link #receiveEvent(Context, String, MapScriptable)} with the caller's context.
     */
    protected MapScriptable receiveEvent(SmcContext smcContext, String handlerName, MapScriptable param) {
        // A null SmcContext hands on a null context.
        return receiveEvent(smcContext == null ? null : smcContext.getContext(), handlerName, param);
    }

    /**
     * Handles an event this component registered for; handlerName is the registered name: by
     * default the component's public method of that name taking (Context, MapScriptable), if any.
     */
    protected MapScriptable receiveEvent(Context context, String handlerName, MapScriptable param) {
        try {
            // getMethod finds only public methods, inherited ones included, with exactly (Context,
            // MapScriptable) parameters. A return value of any other type gives null.
            Object answer = getClass().getMethod(handlerName, Context.class, MapScriptable.class).invoke(this, context, param);
            return answer instanceof MapScriptable ? (MapScriptable) answer : null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("event handler " + handlerName, e);
        }
    }
}
