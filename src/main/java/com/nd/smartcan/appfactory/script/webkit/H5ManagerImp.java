/*
 * Resolves page URIs to web pages and opens them. getPage turns a PageUri into a PageWrapper
 * through H5WebViewUtils. goPage starts the wrapper's intent, goPageForResult starts it from the
 * caller's activity for a result, and getFragment builds an H5Fragment from the same extras. The
 * go methods return null on success and an error map otherwise. Before a lookup,
 * initialWebViewCore starts the X5 web core unless it is already running or the device model is on
 * the crash list, in which case a shared flag switches to the system WebView. isUrlResolvable vets
 * online, local and http URLs.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.HttpBundleProtocol;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.LocalProtocol;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.OnLineProtocol;
import com.nd.smartcan.appfactory.script.webkit.utils.UrlUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewActivityUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.utils.ApfConstant;
import com.nd.smartcan.appfactory.vm.ExtendResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.tencent.smtt.sdk.QbSdk;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public final class H5ManagerImp extends ExtendResourceProtocol implements IWebViewCoreInitial {

    private final String TAG = "H5ManagerImp";
    /**
     * Kept exactly as passed in, not converted to the application context; only the http branch of
     * isUrlResolvable reads it.
     */
    private Context mContext;
    /**
     * Built once, with this manager, and handed out by getEventCenterManager.
     */
    private H5EventCenterManager h5EventCenterManager = null;

    @Override
    public Fragment getFragment(Context context, PageUri pageUri) {
        // Fills the intent with the page extras directly; unlike getPage, it does not initialise
        // the web core first.
        Intent intent = new Intent();
        WebViewUtils.setStartIntentExtra(context, pageUri, intent);
        return H5Fragment.newInstance(intent);
    }

    public H5ManagerImp(Context context) {
        mContext = context;

        h5EventCenterManager = new H5EventCenterManager(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initialize(Map<String, Object> configMap) {

    }

    /**
     * 跳转到指定页面，无返回。
     *
     * @param context  Context 环境
     * @param pageUri  PageUri
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The result map is discarded, so a missing page fails silently here.
        goPageWithReturn(context, pageUri);
    }

    @Override
    public Map<String, String> goPageWithReturn(Context context, PageUri pageUri) {
        // Lookups and launches use the application context; it stays null when the caller passes
        // null.
        Context applicationContext = context;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }

        // Runs X5 setup on the calling thread, because runInThread is false.
        initialWebViewCore(applicationContext, false);

        PageWrapper pageWrapper = getPage(applicationContext, pageUri);
        Map<String,String> mapReslut = null;
        // A null context is reported with the same page-not-found error as an unresolved page.
        if (null == pageWrapper || applicationContext == null) {
            mapReslut = ApfConstant.getGoPageResult(new HashMap<String, String>(),
                    ApfConstant.getErrorMsg(ApfConstant.GoPageReturn.APF_GO_PAGE_ERROR_PAGE_NOT_FOUND.getCode()));
        } else {
            Intent i = pageWrapper.getIntent();
            if (!(applicationContext instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WebViewActivityUtils.dealWithMultiWebInstance(i);
                Logger.i(TAG, "goPage context is not Activity");
            }
            int flag = WebViewActivityUtils.getFlagByParam(i);
            // A flag value of 0 means the intent parameters asked for no extra flags.
            if (0 != flag) {
                i.addFlags(flag);
            }
            applicationContext.startActivity(i);
        }

        // Null tells the caller the page was launched; a map holds the error.
        return mapReslut;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Context applicationContext = context;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
        initialWebViewCore(applicationContext, false);
        return H5WebViewUtils.getPage(applicationContext, pageUri);
    }


    @Override
    public void onDestroy() {
        // Destroys the shared JsBridgeManager singleton, which affects every user of that
        // instance.
        JsBridgeManager.getInstance().destroy();
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        goPageForResultWithReturn(page, callBackListener);
    }

    @Override
    public Map<String, String> goPageForResultWithReturn(PageUri page, ICallBackListener callBackListener) {
        // Starts as a parameter-invalid result. That result stays for a null page, a null
        // listener, a null context or a non-Activity context, and is replaced only by
        // page-not-found or by null on success.
        Map<String, String> mapReslut = ApfConstant.getGoPageResult(new HashMap<String, String>(),
                ApfConstant.getErrorMsg(ApfConstant.GoPageReturn.APF_GO_PAGE_ERROR_PARAM_INVALID.getCode()));
        if (null != page && null != callBackListener) {
            Context context = callBackListener.getActivityContext();
            if (null == context) {
                Logger.w(TAG, "context is null");
            } else {
                if (!(context instanceof Activity)) {
                    Logger.w(TAG, "goPageForResult context is not Activity");
                } else {
                    // getPage looks up the page with the application context, but the launch below
                    // uses the caller's Activity so the result returns to it.
                    PageWrapper pageWrapper = getPage(context, page);
                    if (null == pageWrapper) {
                        mapReslut = ApfConstant.getGoPageResult(mapReslut,
                                ApfConstant.getErrorMsg(ApfConstant.GoPageReturn.APF_GO_PAGE_ERROR_PAGE_NOT_FOUND.getCode()));
                    } else {
                        ((Activity) context).startActivityForResult(pageWrapper.getIntent(), callBackListener.getRequestCode());
                        mapReslut = null;
                    }
                }
            }
        } else {
            Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
        }


        return mapReslut;
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        return h5EventCenterManager;
    }

    @Override
    public boolean isUrlResolvable(PageUri pageUri) {
        // Protocols other than online, local and http are treated as resolvable.
        try {
            if ("online".equals(pageUri.getProtocol())) {
                OnLineProtocol protocol = new OnLineProtocol(new URI(pageUri.getPageUrl()));
                if (protocol == null || protocol.getUri() == null) {
                    Logger.w(TAG, "isUrlResolvable: 当前online协议解析失败 " + pageUri.getPageUrl());
                    return false;
                }
            }

            if ("local".equals(pageUri.getProtocol())) {
                // Parses against the application context from AppFactory, not against mContext.
                LocalProtocol protocol = new LocalProtocol(AppFactory.instance().getIApfApplication().getApplicationContext(), new URI(pageUri.getPageUrl()));

                // A local URL that is not an HTML file returns true even if the protocol parse
                // failed.
                if (!UrlUtils.isHtmlUrl(pageUri.getPageUrl())) {
                    //当前Url地址不是一个本地html文件，不做判断与拦截
                    Logger.i(TAG, "isUrlResolvable: 当前Url地址不是一个本地html文件，不做判断与拦截： " + pageUri.getPageUrl());
                    return true;
                }

                if (protocol == null || protocol.getUri() == null) {
                    Logger.w(TAG, "isUrlResolvable: 当前local协议解析失败： " + pageUri.getPageUrl());
                    return false;
                }
            }

            if ("http".equals(pageUri.getProtocol())) {
                HttpBundleProtocol protocol = new HttpBundleProtocol(mContext
                        , new URI(pageUri.getPageUrl()));
                // An http URL counts only when its bundle reports the URL as available.
                if (protocol == null || !protocol.isUrlAvailable()) {
                    Logger.w(TAG, "isUrlResolvable: 当前http协议解析失败 " + pageUri.getPageUrl());
                    return false;
                }
            }

        } catch (URISyntaxException e) {
            // A malformed URI is only logged, and the method then answers true.
            Logger.w(TAG, e.getMessage());
        }

        return true;
    }

    @Override
    public void initialWebViewCore(final Context context, boolean runInThread) {
        // A null context does no setup and leaves isUseX5 unchanged.
        if (null == context) {
            return;
        }
        boolean crushWhenInitX5 = WebViewUtils.isCrushWhenInitX5(SystemInfoUtil.getModel());
        if (crushWhenInitX5) {
            Log.i(TAG, "不能初始化X5， 设置x5不可用 ， webview使用系统webkit");
            // This static flag is global, so every later web container uses the system WebView.
            WebViewConst.isUseX5 = false;
        } else {
            // Skips setup once the X5 core is up, so repeated goPage and getPage calls cost one
            // check each.
            if (!QbSdk.isTbsCoreInited()) {
                Log.i(TAG, "initX5 内核在goPage/getPage 中触发就是UI线程否则是工作线程, runInThread " + runInThread);
                if (runInThread) {
                    // With runInThread true, setup moves to the AppFactory executor; goPage and
                    // getPage pass false.
                    AppFactory.instance().getExecutor().execute(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            initX5Environment(context);
                        }
                    });
                } else {
                    initX5Environment(context);
                }
            }

        }


    }

    /**
     * X5内核初始化
     *
     * @param context
     */
    private void initX5Environment(final Context context) {
        Log.i(TAG, "initX5Environment...start.");
        // The SDK receives the application context, while the callback below still checks the
        // original context.
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.i(TAG, "initX5Environment...onViewInitFinished." + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Log.i(TAG, "initX5Environment...onCoreInitFinished.");
                // In this class, goPage and getPage pass an application context, so this check
                // only succeeds when a caller hands an Activity straight to initialWebViewCore.
                if (!(context instanceof Activity)) {
                    Log.w(TAG, "initX5Environment context is not Activity");
                } else {
                    // The delegate is built with the current isUseX5 value, and onActivityDestory
                    // is then called on it at once, so it is not kept.
                    WebContainerDelegate webContainerDelegate = new WebContainerDelegate((Activity) context, WebViewConst.isUseX5);
                    Log.i(TAG, "initX5Environment WebContainerDelegate init");
                    webContainerDelegate.onActivityDestory();
                }
            }
        });
    }


}
