/*
 * Collects what the application hands to the factory through a fluent Builder and exposes part of
 * it as an immutable-looking config. The Builder takes the context first, then any setters in any
 * order, and build() fills in a default executor set before wrapping itself. The config keeps the
 * Builder itself rather than copies, so each getter reads the Builder's current field.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;

import com.nd.smartcan.appfactory.extend.impl.ShareExecutorsImp;
import com.nd.smartcan.appfactory.rn.impl.RnForApfImp;
import com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp;
import com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp;
import com.nd.smartcan.appfactory.script.webkit.impl.HttpDownloadUtilImp;
import com.nd.smartcan.appfactory.script.webkit.impl.StatusBarUtilsImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewJsInterfaceImp;
import com.nd.smartcan.appfactory.script.webkit.impl.WebViewUtilsImp;
import com.nd.smartcan.appfactory.vm.ExtendResourceProtocol;
import com.nd.smartcan.subapp.outInterface.ProxyInterfaceImp;

/**
 * What the application hands to the factory: its context, the H5 container that opens http,
 * local and online pages, the shared executors and the script and sub-app bridges.
 */
public final class AppFactoryConfig {

    /**
     * The config reads these fields live, so a setter called on the same Builder after build()
     * changes what the getters return.
     */
    private final Builder mBuilder;

    private AppFactoryConfig(Builder builder) {
        mBuilder = builder;
    }

    public Context getContext() {
        return mBuilder.mContext;
    }

    public ExtendResourceProtocol getH5ResourceProtocol() {
        return mBuilder.mH5ResourceProtocol;
    }

    public ShareExecutorsImp getShareExecutors() {
        return mBuilder.mShareExecutors;
    }

    public ProxyInterfaceImp getSubAppResourceProtocol() {
        return mBuilder.mSubAppResourceProtocol;
    }

    public static final class Builder {
        private final Context mContext;
        private ExtendResourceProtocol mH5ResourceProtocol;
        private WebViewJsInterfaceImp mWebViewJsInterface;
        private ApfInitHttpImp mApfInitHttp;
        private HttpDownloadUtilImp mHttpDownloadUtil;
        private WebViewUtilsImp mWebViewUtils;
        private StatusBarUtilsImp mStatusBarUtils;
        private RnForApfImp mRnForApf;
        private RnForPrivateMethodImp mRnForPrivateMethod;
        private ShareExecutorsImp mShareExecutors;
        private Object mSkinOp;
        private ProxyInterfaceImp mSubAppResourceProtocol;

        public Builder(Context context) {
            // Keeps the application context when there is one, so the long-lived config does not
            // hold an activity; a null context fails here with a NullPointerException.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder h5ResourceProtocol(ExtendResourceProtocol protocol) {
            mH5ResourceProtocol = protocol;
            return this;
        }

        public Builder WebViewJsInterface(WebViewJsInterfaceImp jsInterface) {
            mWebViewJsInterface = jsInterface;
            return this;
        }

        public Builder ApfInitHttp(ApfInitHttpImp initHttp) {
            mApfInitHttp = initHttp;
            return this;
        }

        public Builder HttpDownloadUtil(HttpDownloadUtilImp downloadUtil) {
            mHttpDownloadUtil = downloadUtil;
            return this;
        }

        public Builder WebViewUtils(WebViewUtilsImp webViewUtils) {
            mWebViewUtils = webViewUtils;
            return this;
        }

        public Builder StatusBarUtils(StatusBarUtilsImp statusBarUtils) {
            mStatusBarUtils = statusBarUtils;
            return this;
        }

        public Builder RnForApf(RnForApfImp rnForApf) {
            mRnForApf = rnForApf;
            return this;
        }

        public Builder RnForPrivateMethod(RnForPrivateMethodImp rnForPrivateMethod) {
            mRnForPrivateMethod = rnForPrivateMethod;
            return this;
        }

        public Builder ShareExecutors(ShareExecutorsImp shareExecutors) {
            mShareExecutors = shareExecutors;
            return this;
        }

        public Builder skinOp(Object skinOp) {
            mSkinOp = skinOp;
            return this;
        }

        public Builder subAppResourceProtocol(ProxyInterfaceImp protocol) {
            mSubAppResourceProtocol = protocol;
            return this;
        }

        public AppFactoryConfig build() {
            // Building twice reuses the executors made the first time, because the field is
            // already set by then.
            if (mShareExecutors == null) {
                mShareExecutors = new ShareExecutorsImp();
            }
            // The new config and the Builder share state from here on.
            return new AppFactoryConfig(this);
        }
    }
}
