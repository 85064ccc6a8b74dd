package com.nd.hy.android.frame;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The e-learning modules' way into AppFactory: opens pages by address and checks that the
 * e-learning frame may be used before a module opens its pages.
 */
public final class EleAppFactory {

    private static final String TAG = "EleAppFactory";

    /**
     * Triggered through AppFactory when an access check fails and the caller asked for the event
     * ({@link EleAppAccessCallBack#isDispatchEvent()}).
     */
    public static final String EVENT_ACCESS_DENIED = "ele_app_access_denied";

    /**
     * Holds no state; one instance for all modules.
     */
    private static final EleAppFactory INSTANCE = new EleAppFactory();

    /** The answer of {@link #checkAccess(EleAppAccessCallBack)}. */
    public interface EleAppAccessCallBack {

        void onCheckedAccess(boolean hasAccess);

        void onCheckError(Throwable e);

        /** True when a failed check should also trigger {@link #EVENT_ACCESS_DENIED}. */
        boolean isDispatchEvent();
    }

    private EleAppFactory() {
    }

    public static EleAppFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the page of the address; without a context it opens it from the application context.
     * An empty address does nothing.
     */
    public void goPage(Context context, String url) {
        // A null context falls back to the application context.
        goPageWithContext(context != null ? context : AppContextUtil.getContext(), url);
    }

    /** Opens the page of the address from exactly the given context. */
    public void goPageWithContext(Context context, String url) {
        // Null or empty addresses are logged and dropped.
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "goPage: empty url");
            return;
        }
        AppFactory.instance().goPage(context, url);
    }

    /** Opens the page for a result, which comes back to the listener's activity. */
    public void goPageForResult(Context context, String url, ICallBackListener callBackListener) {
        // Both are required; when either is missing the listener is never called.
        if (TextUtils.isEmpty(url) || callBackListener == null) {
            Logger.w(TAG, "goPageForResult: empty url or no listener");
            return;
        }
        // No context goes to AppFactory here; the result returns to the listener.
        AppFactory.instance().goPageForResult(new PageUri(url), callBackListener);
    }

    /**
     * Answers whether the e-learning frame may be used: it may once the component that starts it
     * has set up its context ({@link AppContextUtil#isReady()}). A failure of the check itself
     * goes to {@link EleAppAccessCallBack#onCheckError(Throwable)}.
     */
    public void checkAccess(EleAppAccessCallBack callBack) {
        // Without a callback nothing is checked and no event is triggered.
        if (callBack == null) {
            return;
        }
        boolean hasAccess;
        try {
            // Runs on the caller's thread; the callback is called before this returns.
            hasAccess = AppContextUtil.isReady();
            // The event is triggered only when access is denied and the caller asked for it.
            if (!hasAccess && callBack.isDispatchEvent()) {
                AppFactory.instance().triggerEvent(AppContextUtil.getContext(), EVENT_ACCESS_DENIED,
                        new MapScriptable());
            }
        } catch (RuntimeException e) {
            // A failure from the readiness check or from triggering the event ends here;
            // onCheckedAccess is then not called.
            callBack.onCheckError(e);
            return;
        }
        // Outside the try, so an exception thrown by the callback itself is not reported as a
        // check error.
        callBack.onCheckedAccess(hasAccess);
    }
}
