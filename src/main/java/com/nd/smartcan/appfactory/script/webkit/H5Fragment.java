/*
 * Hosts a web page in an Android fragment. Launch arguments give a protocol URL and display
 * options. The URL is resolved to a real address, a web container is built through a delegate, and
 * the page is loaded. Lifecycle calls go to the delegate and, when one is registered for the URL,
 * to a WebviewObserver; with an observer present, most native title bar and menu handling is
 * skipped. Requests from page scripts are posted to a Handler so view changes run on the main
 * thread. The inner web client reacts to load start, progress, success, failure, SSL errors and
 * downloads. Back presses are first offered to the page's bridge script.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.businessInterface.IMaincomInjectInterface;
import com.nd.smartcan.appfactory.businessInterface.INavigationBarInterface;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.ApfFragmentBase;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;
import com.nd.smartcan.appfactory.component.IWebviewBackObserver;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.webkit.download.HttpDownloadUtil;
import com.nd.smartcan.appfactory.script.webkit.impl.WebContainerFactory;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.ProtocolParser;
import com.nd.smartcan.appfactory.script.webkit.utils.UrlUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebviewGradientUtis;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IH5SubPage;
import com.nd.smartcan.frame.js.IMenuRegisterListener;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.InvokeDelegate;
import com.nd.smartcan.webview.JsEventCenterManager;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.WebViewContainer;
import com.nd.smartcan.webview.WebViewUtil;
import com.nd.smartcan.webview.global.CommonAbsActivity;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.AbsWebviewExt;
import com.nd.smartcan.webview.outerInterface.IAppFactoryInjectInterface;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.IMessageFromJsToNative;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.outerInterface.IWebViewExt;
import com.nd.smartcan.webview.outerInterface.IWebViewSettingListener;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebviewBusinessInterface;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;
import com.nd.smartcan.webview.webinterface.WebviewJsInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback interfaces so the web container, the script bridge and the hosting
 * activity can all call into one object. Most methods dereference mDelegate, mToolbar or mHandler,
 * which are set only inside initFragmentView on the first onStart and cleared in onDestroy.
 */
public class H5Fragment extends ApfFragmentBase implements InvokeDelegate.InvokeHandler, IWebviewScrollListener, ILightAppUpdate, INavigationBarInterface, IMenuRegisterListener, IWebViewSettingListener,
        IAppFactoryInjectInterface, IMessageFromJsToNative, IWebviewBusinessInterface,IKeyEventInterface,IStatusBarInterface,IH5SubPage {
    private static final String TAG = "AppFactory H5Fragment";
    /**
     * Argument key under which a Parcelable Intent may be stored; read back by getArgumentsIntent.
     */
    private static final String INTENT = "intent";
    private RelativeLayout mainContainer;
    /**
     * Created in initFragmentView by WebContainerFactory and set to null at the end of onDestroy,
     * so calls arriving after destruction find no container.
     */
    private WebContainerDelegate mDelegate;//web容器在fragment的代理
    /**
     * The resolved address actually loaded, as opposed to mProtocolUrl. It is also rewritten by
     * reload, by external-site redirects, by doUpdateVisitedHistory and by the refresh menu.
     */
    private String wantLoadUrl;
    /**
     * Set true only by showErrorImage. It is cleared at load start, by retry, by the SSL continue
     * button and by the title or success handlers, and it decides whether onLoadSuccess shows the
     * page or keeps the error panel.
     */
    private boolean mIsError = false;
    private boolean mIsLoading = false;
    private Bundle mWebParam;
    private boolean mIsShowProgressBar;
    private boolean mIsInOtherContainer;
    private ProgressBar mPb;
    private RelativeLayout mRlVisitException;
    private TextView mTvVisitError;
    private ImageView mIvVsitException;
    private Button mBtnRetry;
    private TextView mTvErrorCode;
    private Context mContext;
    private String mComponentId; //轻应用组件id
    private ServiceConnection mConn;
    private ProgressDialog mProgressDialog;
    private Toolbar mToolbar;
    private android.widget.Toolbar mToolbar1;
    private View mDivider;
    private RelativeLayout mRlContent;
    private WebviewObserver mWebviewObserver;
    private Map<String, String> mCustomHeaders;
    //control the top bar visible
    private static final int IS_NAVIGATION_BAR_VISIBLE = 0;
    /**
     * Message codes handled by MyHandler.handleMessage; each public script-facing setter wraps its
     * argument in a Message with one of these codes.
     */
    private static final int IS_MENU_VISIBLE = 1;
    private static final int REGISTER_MENU_ITEM_VERTICAL = 2;
    private static final int REGISTER_MENU_ITEM_HORIZONTAL = 3;
    private static final int UNREGISTER_MENU = 5;
    private static final int LOAD_URL = 6;
    /**
     * Created after initData has already started the first load, and holds the fragment only
     * weakly.
     */
    private MyHandler mHandler;

    /**
     * Ids shown in the overflow ("more") submenu. When null, onCreateOptionsMenu supplies three
     * defaults; a single entry "none" or "all" has special meaning there.
     */
    private ArrayList<String> mMafMenuIds;//用来保存传入的自定义的菜单

    /**
     * Ids shown directly on the toolbar; filled from arguments or by horizontal registration, and
     * emptied entry by entry on unregister.
     */
    private ArrayList<String> mBtnMenuIds;//用来保存传入的自定义快捷菜单的id

    /**
     * Toolbar items keyed by menu id, used to show or hide them by id from scripts and from load
     * progress.
     */
    private Map<String, MenuItem> mActionMenus;
    /**
     * Items inside the overflow submenu, keyed by menu id; when this map becomes empty through
     * unregistering, deleteMenu removes the overflow item itself.
     */
    private Map<String, MenuItem> mPopupMenus;
    private MenuItem mMoreMenuItem;

    private String mCurrentTitle;
    private String mCurrentLoadUrl;
    private List<String> mActivityResultCallbackList;
    private final int PAGE_NOT_FOUND = 404;

    private String mWantedTitle;
    /**
     * Initialised to "close" but replaced from the "left_button" argument in initData, which may
     * make it null. Only the exact strings "back" and "none" are treated specially; anything else,
     * null included, behaves as close.
     */
    private String leftButtonStatus = "close";//左上角按钮状态：back、close 或 none
    /**
     * When non-empty, downloads are reported to this event instead of using the built-in
     * downloader.
     */
    private String maf_down_start_event_name_value = null;
    private boolean isMoreMenuItemVisible=true;
    /**
     * Set by enterFullScreen and cleared by exitFullScreen; processNativeKeyBack reads it to turn
     * the first back press into a request to leave full screen.
     */
    private boolean fullScreenFlag = false;//是否是全屏模式
    private boolean mIsFirst = true;//首次加载
    private Menu mMenu = null;
    /**
     * Every map passed to registerMenu is kept so onDestroy can unregister each id again.
     */
    private List<Map<String, String>> regeisterMenuList = new ArrayList<>();
    /**
     * Set when an SSL error arrives and cleared at the next load start or when the user chooses to
     * continue. While set, refresh and copy-URL actions use mSslErrorUrl instead of the web view's
     * URL.
     */
    private boolean mIsReceivedSslError = false;
    private final int SET_TITLE_ON_RECEIVED_TITLE = 1;
    private final int SET_TITLE_ON_LOAD_START = 2;
    private String mSslErrorUrl;

    private final String KEY_CODE = "appFactory.menuItemClickEvent";
    /**
     * Makes only the first back press in full screen go to the page; enterFullScreen sets it back
     * to true for the next full-screen session.
     */
    private boolean mIsFirstBack = true;

    /**
     * Id the user confirmed through loadUrlFromJsSdk; later pages on the same host as that id's
     * URL skip the external-site check.
     */
    private String mUuid = null;
    /**
     * Set when an external-site redirect is loaded and cleared by loadUrlFromJsSdk. While true,
     * goBack never uses web history and leaves or finishes instead.
     */
    private boolean isRedirect = false;
    /**
     * Non-null while a physical back press waits for the page's answer. isJsTakeKeyBack uses this
     * to tell a key press from a toolbar up-button press, then clears it.
     */
    private KeyEvent mKeyBackEvent = null;
    /**
     * Script evaluated to ask the page whether it wants to handle back; the reply arrives later
     * through isJsTakeKeyBack.
     */
    private final String KEY_BACK_JS_CODE = "javascript:Bridge.__isJsTakeKeyBack();";
    /**
     * 标题栏
     **/
    private boolean mIsBgTransparent = false;
    /**
     * Taken from arguments in initData; when true, onLoadSuccess recomputes the gradient height
     * for each loaded page.
     */
    private boolean mIsTitleBarGradient = false;
    /**
     * Position of the gradient end, from arguments or from setTitleBarGradientDynamic, converted
     * to pixels by WebviewGradientUtis. Values of 0 or below disable the gradient.
     */
    private float mGradientDividingIndex = 1.0F;
    private boolean mScrollListenerAvailable = false; //标识是否可以监听 webView 滚动
    /**
     * Pixel scroll distance at which the title bar becomes fully opaque; -1 means not computed,
     * and onLoadStared resets it to -1 for every new page.
     */
    private int mGradientDividingHeight = -1;
    /**
     * Guards initFragmentView so it runs once even though onStart can run many times.
     */
    private boolean hasViewInited = false; //标识已经调用了initFragmentView

    public H5Fragment() {
    }

    //以intent的extras作为fragment的参数
    public static H5Fragment newInstance(Intent intent) {
        // The intent's extras become the fragment arguments, which onCreate stores in mWebParam.
        H5Fragment h5Fragment = new H5Fragment();
        Bundle args = intent.getExtras();
        h5Fragment.setArguments(args);
        return h5Fragment;
    }

    public Intent getArgumentsIntent() {
        return getArguments().getParcelable(INTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only stores the arguments; view and container creation is deferred to onStart.
        Log.i("AppFactory H5Fragment", "h5 life cycle =============H5Fragment : onCreate ");
        super.onCreate(savedInstanceState);
        //获取传进来的参数
        mWebParam = getArguments();
    }

    @Override
    public void onStart() {
        Log.i("AppFactory H5Fragment", "h5 life cycle =============H5Fragment : onStart ");
        // By the first onStart the base class has inflated the layout from onProvideLayoutResId,
        // so getView inside initFragmentView returns it. The flag stops later starts from building
        // a second container.
        if (!hasViewInited) {
            initFragmentView();
            hasViewInited = true;
        }
        super.onStart();
    }

    /**
     * The call order matters: initUrl (inside initWebviewObserver) finds the toolbar that initView
     * and initData use, initView needs mDelegate, initData starts the load, and initEvent needs
     * the retry button found by initView.
     */
    public View initFragmentView() {
        Log.i("AppFactory H5Fragment", " =============H5Fragment onCreateView ");
        View view = getView();
        setHasOptionsMenu(true);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mContext = getActivity();
        // Captured before the web container exists, on API 24 and above, so the locale list can be
        // restored if creating the web view changes it.
        LocaleList locales=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locales = getResources().getConfiguration().getLocales();
        }
        Map extendMap = new HashMap();
        // The caching option is forwarded as "is_need_cache" only when the argument is present;
        // otherwise the factory gets an empty map.
        if(mWebParam!=null && mWebParam.containsKey("_maf_android_temp_cache_open")){
            extendMap.put("is_need_cache",mWebParam.getBoolean("_maf_android_temp_cache_open",false));
        }
        // Above API 28 this clears WebViewConst.isUseX5 before the factory runs, so the container
        // is built on the platform WebView.
        if (Build.VERSION.SDK_INT > 28) {
            WebViewConst.isUseX5 = false;
            Logger.w(TAG, "X5 内核只支持到9.0及以下手机，9.0以上使用原生webview");
        }
        mDelegate = WebContainerFactory.generateWebContainerDelegate(getActivity(), extendMap, true);
        // The WebView is made transparent only when the theme background is transparent, as set
        // by initTheme before this runs.
        if(mIsBgTransparent) {
            mDelegate.getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

            // If the locale list differs from the one saved above, the saved list is written back
            // through updateConfiguration.
            if(!getResources().getConfiguration().getLocales().equals(locales)){
                //创建webview后语言被改变，需要恢复原来的locale值
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                config.setLocales(locales);
                resources.updateConfiguration(config, dm);
            }
        }

        // A parent activity implementing IContainInterface means this page sits inside a tab
        // container; back and close handling later branch on the same check.
        if (getActivity().getParent() instanceof IContainInterface) {
            mDelegate.setActivityInOtherContainer(true);
        }

        mActivityResultCallbackList = new ArrayList<>();

        //初始化InvokeHandler
        initInvokeDelegate();
        //初始化观察者对象
        initWebviewObserver(view);
        //初始化控件
        initView(view);
        //初始化数据
        initData();
        //初始化事件
        initEvent();

        initWebPosition();//处理web内容和rlConten关系问题

        mHandler = new MyHandler(this);


        // Update tracking for the light app is opened here and paired with the onResume and
        // onDestroy calls that use the same component id and 0.
        if (mComponentId != null) {
            LightUpdateHelper.onCreate(mComponentId, 0);
        }

        //注册滚动监听
        if(mDelegate.getWebView()!=null && mDelegate.getWebView() instanceof AbsWebviewExt){
            ((AbsWebviewExt)mDelegate.getWebView()).registerWebviewScrollListener(this);
        }

        return view;
    }

    @Override
    public int onProvideLayoutResId() {
        return R.layout.fragment_h5;
    }
    /**
     * Registers with the shared InvokeDelegate so handleInvoke is called; onDestroy removes the
     * registration.
     */
    private void initInvokeDelegate() {
        //为了获取当前组件的ComponentName
        InvokeDelegate.getInstance().addInvokeHandler(this);

    }
    @Override
    public void handleInvoke(INativeContext nativeContext) {
        Log.i(TAG, " refactor=============h5Fragment handleInvoke ");

        if(nativeContext.getContext().equals(getContext())){
            String h5DataPath = mDelegate.getWebView().getUrl();
            nativeContext.putContextObject("data_path", WebViewUtils.getH5DataDir(h5DataPath, mContext));
            nativeContext.putContextObject("type", "h5");

            //获取host
            IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
            String url = wantLoadUrl;
            if (iConfigManager != null) {
                String id = iConfigManager.getComIdByHost(url);
                nativeContext.putContextObject("component_id", id);
            } else {
                Logger.w(TAG, "发现 AppFactory.instance().getConfigManager() 返回是 null");
            }
        }

    }

    private void initWebviewObserver(View view) {
        if (initUrl(view)) {
            String strUrl = mProtocolUrl;
            int i = mProtocolUrl.indexOf("?");
            if (i > 0) {
                strUrl = mProtocolUrl.substring(0, i);
            }
            mWebviewObserver = JsBridgeManager.getInstance().getWebviewObserver(strUrl);
            if (mWebviewObserver != null) {
                if (!userDefaultBack(wantLoadUrl)) {
                    mToolbar.setContentInsetsRelative(0, 0);
                    mToolbar.setContentInsetsAbsolute(0, 0);
                }
                mWebviewObserver.onCreate(getContext(), mToolbar, wantLoadUrl);
            }
        }
    }

    //初始化url信息，这里的信息大部分是从protocol中解析出来的
    private boolean initUrl(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mDivider =  view.findViewById(R.id.toolbar_divider);
        mRlContent = (RelativeLayout)view.findViewById(R.id.rl_content);

        if (mWebParam != null) {
            mProtocolUrl = mWebParam.getString("wantLoadURL");
            //加载失败时给出提示信息
            if (TextUtils.isEmpty(mProtocolUrl)) {
                Toast.makeText(getContext(), R.string.appfactory_webview_webpage_not_available, Toast.LENGTH_SHORT).show();
                return false;
            }
            PageUri pageUri = new PageUri(mProtocolUrl);
            mComponentId = pageUri.getPlugin();
            wantLoadUrl = getRealUrl(mProtocolUrl);

        }
        return true;
    }

    /**
     * ProtocolParser maps the protocol URL to a loadable address, then
     * WebViewUtils.dealWithMoreInfo applies the extra parameters passed with it.
     */
    private String getRealUrl(String protocolUrl) {
        //获取协议中的地址
        ProtocolParser parser = new ProtocolParser(getContext(), protocolUrl);
        String url = parser.getUrl();
        //处理用户在通过maf地址传入的参数
        url = WebViewUtils.dealWithMoreInfo(url);

        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);

        for(String eventName : mActivityResultCallbackList) {
            MapScriptable param = new MapScriptable();
            param.put("data", data);
            param.put("requestCode", requestCode);
            param.put("resultCode", resultCode);
            AppFactory.instance().triggerEvent(
                    getContext(),
                    eventName, param);
        }

    }

    @Override
    public void onPause() {
        Log.i(TAG, "h5 life cycle =============H5Fragment : onPause ");
        mDelegate.onActivityPause();
        if (mWebviewObserver != null) {
            mWebviewObserver.onPause(getContext(), mToolbar, wantLoadUrl);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "h5 life cycle =============H5Fragment : onResume ");
        if (mComponentId != null) {
            LightUpdateHelper.onResume(this, getActivity(), mComponentId, 0);
        }
        if (mIsFirst) {
            mIsFirst = false;
        }

        mDelegate.onActivityResume();

        if (mWebviewObserver != null) {
            mWebviewObserver.onResume(getContext(), mToolbar, wantLoadUrl);
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "h5 life cycle =============H5Fragment : onStop ");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "h5 life cycle =============H5Fragment : onDestroy ");
        try {
            Logger.i(TAG,"WebViewActivity  onDestroy 被调用--------------------------------");
            //注销事件
            JsEventCenterManager.getInstance().unRegisterEventCenter(mDelegate.getJsEventCenter());

            InvokeDelegate.getInstance().removeInvokeHandler(this);
            mWebViewCallback = null;
            mRlVisitException = null;
            mBtnRetry = null;
            mPb = null;
            mTvVisitError = null;
            mIvVsitException = null;
            mMoreMenuItem=null;
            mActionMenus=null;
            mPopupMenus=null;
            mToolbar=null;
            mDivider=null;
            mTvErrorCode=null;
            mScrollListenerAvailable = false;
            mGradientDividingHeight = -1;

            //解除注册监听
            if(mDelegate.getWebView()!=null && mDelegate.getWebView() instanceof AbsWebviewExt){
                ((AbsWebviewExt) mDelegate.getWebView()).unRegisterWebviewScrollListener();
            }

            // Unregisters every menu id passed to registerMenu under the "WebViewActivity" key,
            // matching the key deleteMenu uses.
            for (Map<String, String> menu : regeisterMenuList) {
                JsBridgeManager.getInstance().unRegiesterMenu("WebViewActivity", menu.get("key_menu_id"));
            }

            if (mActivityResultCallbackList != null) {
                mActivityResultCallbackList.clear();
            }

            if (mWebviewObserver != null) {
                mWebviewObserver.onDestory(getContext(), mToolbar, wantLoadUrl);
            }
            if (mComponentId != null) {
                LightUpdateHelper.onDestroy(mComponentId, 0);
            }


            IExternalWebsiteHandler externalWebsiteHandler = AppFactory.instance().getExternalWebsiteHandler();
            if (externalWebsiteHandler != null) {
                externalWebsiteHandler.destroy();
            }

            //销毁WebView
            mainContainer.removeView(mDelegate.getView());
            mainContainer = null;
            mDelegate.onActivityDestory();
            mDelegate=null;
            mContext = null;
            mKeyBackEvent=null;

            Logger.i(TAG,"WebViewActivity destroy resource completely.");
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy() 错误，不影响使用" + e.getMessage());
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isNextDispatch = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isNextDispatch = onBackKeyUp(event);
        }
        return isNextDispatch;
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent keyEvent) {
        boolean isNextDispatch = false;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            isNextDispatch = onBackKeyUp(keyEvent);
        }
        return isNextDispatch;
    }

    /**
     * 当点击返回键时，动作为 ACTION_UP 时触发
     *
     * @param keyEvent
     * @return 当前页面包含JsBridge.js时返回 true（交由 JS 询问结果处理）；否则返回 Native 处理返回键的结果。
     */
    public boolean onBackKeyUp(KeyEvent keyEvent) {
        boolean isNextDispatch = true;
        Logger.d(TAG, "onKeyUp：Webview返回键被按下");

        //keyEvent赋值 询问结果处理ActionUp
        if (mDelegate.getWebView().hasInjectBridge()) {
            Logger.d(TAG, "onKeyUp：当前页面包含JsBridge.js,可以询问");
            mKeyBackEvent = keyEvent;
            mDelegate.getWebView().evaluateJavascript(KEY_BACK_JS_CODE, null);

        } else {
            Logger.d(TAG, "onKeyUp：当前页面不包含JsBridge.js,直接处理返回键");

            isNextDispatch = processNativeKeyBack();
        }

        return isNextDispatch;
    }

    /**
     * H5 全屏时，Native 后退事件是回到非全屏状态。H5 非全屏时，直接返回。
     *
     * @return 由 H5 退出全屏时返回 true；否则返回 goBack() 的结果。
     */
    private boolean processNativeKeyBack() {
        boolean isNextDispatch;

        if (fullScreenFlag && mIsFirstBack) {
            //需要H5执行退出全屏
            mIsFirstBack = false;
            String js = WebviewJsInject.getJsCode(mDelegate.getWebView().getUrl(), 2);

            if (js != null) {
                mDelegate.getWebView().evaluateJavascript(js, null);

                //H5 执行退出全屏，也就是不进行 Native 的退出。
                isNextDispatch = true;
            } else {
                isNextDispatch = goBack();
            }
        } else {
            isNextDispatch = goBack();
        }

        return isNextDispatch;
    }

    /**
     * Steps back in web history when possible and not redirected, returning true. Otherwise inside
     * a tab container it returns false so the host handles back; everywhere else it finishes the
     * activity and returns true.
     */
    private boolean goBack() {
        boolean isNextDispatch;
        boolean canGoBack = mDelegate.getWebView().canGoBack();
        Logger.w("xumr", "can go back ==" + canGoBack);
        if (mDelegate != null && mDelegate.getWebView() != null && canGoBack && !isRedirect) {
            mDelegate.getWebView().goBack();
            isNextDispatch = true;
            Logger.w(TAG, "-------------goBack just go back");
        } else {
            // getParent is null for a stand-alone activity, which leads to the second or third
            // branch depending on whether the activity itself is a container.
            Activity activity = getActivity().getParent();
           //处理底导引用的发现页内嵌的h5的返回情况
            if (activity != null && activity instanceof IContainInterface) {
                Logger.w(TAG, "-------------goBack detected is in TAB");
                isNextDispatch = false;
            } else if(activity == null && getActivity() instanceof IContainInterface){
                Logger.w(TAG, "-------------goBack detected is in a fragment on the TAB");
                isNextDispatch = false;
            }else {
                Logger.w(TAG, "-------------goBack finish");
                getActivity().finish();
                isNextDispatch = true;
            }
        }
        return isNextDispatch;
    }

    /**
     * True only when an observer exists, implements IWebviewBackObserver and asks for default back
     * handling for this URL.
     */
    private boolean userDefaultBack(String url) {
        return mWebviewObserver!=null
                && (mWebviewObserver instanceof IWebviewBackObserver) && ((IWebviewBackObserver)mWebviewObserver).isUserDefaultBack(url);
    }

    /**
     * 监听webView滚动事件
     *
     * @param l    horizontal x-coordinate
     * @param t    vertical y-coordinate
     * @param oldl is Previous horizontal x-coordinate
     * @param oldt is Previous vertical y-coordinate
     **/

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(mScrollListenerAvailable && mGradientDividingHeight != -1){

            //滚动距离小于分割点
            if(t < mGradientDividingHeight){
                float alphaValue = (float)t/mGradientDividingHeight;
                setTitleBarAlpha(alphaValue);

            }else{
                setTitleBarAlpha(1.0f);
            }
        }
    }

    @Override
    public String getWantLoadLightUrl() {
        return getRealUrl(mProtocolUrl);
    }

    @Override
    public String getCurrentLightUrl() {
        return wantLoadUrl;
    }

    /**
     * Loads directly on the web view, unlike the private loadUrl, so mIsError and mIsLoading are
     * left as they are.
     */
    @Override
    public void reload(String url) {
        wantLoadUrl = url;
        mDelegate.getWebView().loadUrl(wantLoadUrl);
    }

    /**设置导航栏是否显示*/
    @Override
    public void setNavigationBar(boolean isShow) {
        Log.i(TAG, " refactor=============h5Fragment setNavigationBar ");
        if(mToolbar!=null){
            Message msg = new Message();
            msg.what = IS_NAVIGATION_BAR_VISIBLE;
            msg.obj = isShow;
            mHandler.sendMessage(msg);
        }
    }

    /**getNavigationBar menu显示隐藏*/
    @Override
    public void setMenuVisible(JSONObject param) {
        Log.i(TAG, " refactor=============h5Fragment setMenuVisible ");
        if(param!=null){
            Message msg = new Message();
            msg.what = IS_MENU_VISIBLE;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取导航栏菜单
     * {
                _maf_menu: true,
                _maf_share: true,
                maf.copyUrl: true,
                maf.downloadApp: true
     }
     */
    @Override
    public String getNavigationBarMenus() {
        //从map中获取key、value组成json串 key为菜单的id value为是否显示或隐藏
        Log.i(TAG, " refactor=============h5Fragment getNavigationBarMenus ");
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (mActionMenus != null && mActionMenus.size() > 0) {
            for (Map.Entry<String, MenuItem> stringMenuItemEntry : mActionMenus.entrySet()) {
                String key = stringMenuItemEntry.getKey();
                MenuItem value = stringMenuItemEntry.getValue();
                sb.append("\"" + key + "\":" + value.isVisible() + ",");
            }
        }

        if (mPopupMenus != null && mPopupMenus.size() > 0) {
            for (Map.Entry<String, MenuItem> stringMenuItemEntry : mPopupMenus.entrySet()) {
                String key = stringMenuItemEntry.getKey();
                MenuItem value = stringMenuItemEntry.getValue();
                sb.append("\"" + key + "\":" + value.isVisible() + ",");
            }
        }

        if (mMoreMenuItem!=null) {//表示存在更多按钮（更多菜单中的选项是单独检查）
            sb.append("\"_maf_menu\":" + mMoreMenuItem.isVisible() + ",");
        }

        if (sb.length() > 2) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 设置或取消 WebView 滚动条的可用性。
     *
     * @param isVerticalScrollBarEnabled 可用性
     */
    @Override
    public void setWebViewSetting(boolean isVerticalScrollBarEnabled) {
        // Passed straight to the web view; both setting methods need the container, so they cannot
        // run after onDestroy.
        IWebView webView = mDelegate.getWebView();
        webView.setWebViewSetting(isVerticalScrollBarEnabled);
    }

    /**
     * 获取 WebView 滚动条是否可用。
     *
     * @return 显示滚动条为 true
     */
    @Override
    public boolean getWebViewSetting() {
        IWebView webView = mDelegate.getWebView();
        return webView.getWebViewSetting();
    }

    /**
     * 进入全屏模式—隐藏导航栏和底导条。
     */
    @Override
    public void enterFullScreen() {
        //重置返回标识，防止退出全屏后逻辑混乱
        mIsFirstBack = true;

        final Activity activity = getActivity();
        Logger.i(TAG, "enterFullScreen:======================== 进入全屏 ");
        if (activity != null) {

            WebviewGradientUtis.setGradientWebview(mRlContent);

            //修改全屏标志
            fullScreenFlag = true;

            //隐藏当前Activity
            if (mToolbar != null) {
                if (mToolbar.getVisibility() == View.VISIBLE) {
                    WebViewUtil.setViewVisibility(activity, mToolbar, View.GONE);
                }
            }
            if(mDivider != null){
                if (mDivider.getVisibility() == View.VISIBLE) {
                    WebViewUtil.setViewVisibility(activity, mDivider, View.GONE);
                }
            }
            //隐藏父Activity
            Activity parentActivity = activity.getParent();
            if (parentActivity != null && (parentActivity instanceof IMaincomInjectInterface)) {
                View view = ((IMaincomInjectInterface)parentActivity).getTabBar();
                if (view != null) {
                    if (view.getVisibility() == View.VISIBLE) {
                        WebViewUtil.setViewVisibility(activity, view, View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 退出全屏。
     */
    @Override
    public void exitFullScreen() {
        // Shows again whatever was hidden, but the content layout change made on entering full
        // screen is not undone here.
        final Activity activity = getActivity();
        Logger.i(TAG, "enterFullScreen:======================== 进入全屏 ");
        if (activity != null) {
            //显示当前Activity
            if (mToolbar != null) {
                if (mToolbar.getVisibility() == View.GONE) {
                    WebViewUtil.setViewVisibility(activity, mToolbar, View.VISIBLE);
                }
            }
            if(mDivider != null){
                if (mDivider.getVisibility() == View.GONE) {
                    WebViewUtil.setViewVisibility(activity, mDivider, View.VISIBLE);
                }
            }
            fullScreenFlag = false;
            //显示父Activity

            Activity parentActivity = activity.getParent();
            if (parentActivity != null) {
                if (parentActivity instanceof IMaincomInjectInterface) {
                    IMaincomInjectInterface insterface = (IMaincomInjectInterface) parentActivity;
                    View view = insterface.getTabBar();
                    if (view != null) {
                        if (view.getVisibility() == View.GONE) {
                            WebViewUtil.setViewVisibility(activity, view, View.VISIBLE);
                        }
                    }
                }
                fullScreenFlag = false;
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenFlag;
    }


    @Override
     public boolean onSupportNavigateUp() {
        View view = this.getActivity().getCurrentFocus(); //获取焦点
        if (view != null) {
            Logger.i(TAG, "focused view is not null, try to close soft-input");
            // 点击返回键的时候，关闭 WebView 中存在的键盘
           InputMethodManager imm = (InputMethodManager) AppFactory.instance().getIApfApplication().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        } else {
            Logger.i(TAG, "focused view is null, no need to close soft-input");
        }

        if ("none".equals(leftButtonStatus)) {
            Logger.d(TAG, "onSupportNavigateUp(左上角返回键):LEFT_BUTTON_NONE 不作处理");
        } else {
            if (mDelegate.getWebView().hasInjectBridge()) {
                Logger.d(TAG, "onSupportNavigateUp(左上角返回键):当前页面包含JsBridge.js,可以询问");
                mDelegate.getWebView().evaluateJavascript(KEY_BACK_JS_CODE, null);
            } else {
                Logger.d(TAG, "onSupportNavigateUp(左上角返回键):当前页面不包含JsBridge.js，原样处理");
                processLeftButtonBackOrClose();
            }
        }

        return true;
    }

    /**
     * 处理 Home 键，当作左上角返回键或右上角的关闭键。统一方法名。
     */
    private void processLeftButtonBackOrClose() {
        if ("back".equals(leftButtonStatus)) {
            goBack();
            setLeftButtonVisible();
        } else {
            finishWebviewActivity();
        }
    }

    /**
     * Inside a tab container the task is moved to the background instead of finishing, so the
     * container activity stays alive.
     */
    private void finishWebviewActivity() {

        Activity activity = getActivity().getParent();

        if (activity != null && activity instanceof IContainInterface) {
            Logger.i(TAG, "detected is in TAB");
            activity.moveTaskToBack(true);
        } else if(activity == null && getActivity() instanceof IContainInterface){
            Logger.i(TAG, "detected is in extend fragment page");
            getActivity().moveTaskToBack(true);
        } else {
            getActivity().finish();
        }


    }

    @Override
    public int getStatusBarColor() {
        return Color.RED;
    }


    /**
     * 单项按钮和自定义菜单栏显示功能
     *
     * @param item 菜单项
     * @param isVisible 是否显示
     */
    private void showMenuItem(MenuItem item, boolean isVisible) {
        if (item != null) {
            item.setVisible(isVisible);
        }
    }

    //批量显示和隐藏自定义菜单按钮
    private void showMenus(Map<String, MenuItem> btns, boolean visible) {
        if (btns != null && btns.size() > 0) {
            Set<Map.Entry<String, MenuItem>> entrySet = btns.entrySet();
            for (Map.Entry<String, MenuItem> entry : entrySet) {
                MenuItem menuItem = entry.getValue();
                showMenuItem(menuItem, visible);
            }
        }
    }

    //添加自定义的moreMenu 不做handle判断
    private void showMoreMenuItem() {
        showMenuItem(mMoreMenuItem,isMoreMenuItemVisible);
    }
    /**
     * The overflow button stays hidden until progress reaches 100, then follows
     * isMoreMenuItemVisible.
     */
    private void showMoreMenuItem(int nLoadProgress) {
        if (nLoadProgress >= 100) {
            showMenuItem(mMoreMenuItem,isMoreMenuItemVisible);
        } else {
            showMenuItem(mMoreMenuItem, false);
        }
    }

    /**
     * 处理外部站点逻辑, 通过onLoadStared触发处理
     */
    private void handleExternalWebsite(final String newUrl) {
        IExternalWebsiteHandler handler = AppFactory.instance().getExternalWebsiteHandler();
        if(handler == null){
            return;
        }

        if (newUrl != null && handler.isNeedConvert(newUrl)){
            //用户已通过uuid确认继续访问的网页, 同一个host不再拦截
            if(!TextUtils.isEmpty(mUuid)){
                String urlFromUUID = handler.getUrlByUUID(mUuid);
                String warnHost = UrlUtils.getUrlHost(urlFromUUID);
                String comefromHost = UrlUtils.getUrlHost(newUrl);
                if(null != warnHost && warnHost.equals(comefromHost)){
                    Logger.i(TAG, "警示网页, 同一个host, 用户允许继续加载...");
                    return;
                }
            }
            // 本地缓存 缓存表
            String urlExists = handler.getUrlTypeByCache(newUrl);
            if ("blacklist".equals(urlExists)) {
                Logger.w(TAG, "缓存表中该地址为恶意网址, 需要重定向");
                redirectExternalWebsite(handler, newUrl, "blacklist");
            } else if ("normal".equals(urlExists)) {
                Logger.d(TAG, "缓存表中该地址为正常的地址");
            } else {
                redirectExternalWebsite(handler, newUrl, "not_exists");
                Logger.d(TAG, "缓存表中该地址未记录, 需要异步从服务端获取");
            }
        }
    }

    /**
     * The filter call runs on a background thread, and its result is handled on the main thread.
     * Only a result starting with "local" is acted on: it is resolved with getRealUrl, the current
     * load is stopped, isRedirect is set and the new URL is loaded. A null result, including after
     * an exception, leaves the page loading.
     */
    private void redirectExternalWebsite(IExternalWebsiteHandler handler, final String destinationUrl, final String urlType) {
        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                String redirectUrl = null;
                try {
                    redirectUrl = handler.filter(destinationUrl, urlType);
                } catch (Exception e) {
                    Logger.w(TAG, "外站警示的组件过滤url出现异常, " + e.getMessage());
                }
                return redirectUrl;
            }

            @Override
            protected void onPostExecute(String redirectUrl) {
                if (redirectUrl != null && redirectUrl.startsWith("local")) {
                    wantLoadUrl = getRealUrl(redirectUrl);
                    stopLoading();
                    isRedirect = true;
                    loadUrl(wantLoadUrl);
                }
            }
        };
        asyncTask.execute();
    }

    private void stopLoading(){
        if(null != mDelegate && null != mDelegate.getWebView()){
            Logger.i(TAG, "停止loading...");
            mDelegate.getWebView().stopLoading();
        }
    }

    /**
     * Resets the error flag and marks loading before every load that goes through this path.
     */
    private void loadUrl(String url) {
        mIsError = false;
        mIsLoading = true;
        mDelegate.getWebView().loadUrl(url);
    }


    /**
     * Headers can only be sent through IWebViewExt; any other web view loads without them.
     */
    private void loadUrl(String wantLoadUrl, Map<String, String> additionalHttpHeaders) {
        if (mDelegate.getWebView() != null &&
                (mDelegate.getWebView() instanceof IWebViewExt)) {
            mIsError = false;
            mIsLoading = true;
            ((IWebViewExt) mDelegate.getWebView()).loadUrl(wantLoadUrl, additionalHttpHeaders);
        } else {
            loadUrl(wantLoadUrl);
        }
    }


    /**
     * With an observer that does not want default back, the up button is hidden. With "back", its
     * visibility follows canGoBack.
     */
    private void setLeftButtonVisible() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mWebviewObserver != null && !userDefaultBack(wantLoadUrl) && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            return;
        }
        String buttonStatus = leftButtonStatus;
        if ("back".equals(buttonStatus)) {
            boolean canGoBack = mDelegate.getWebView().canGoBack();
            setActionBarBackButtonVisible(false, canGoBack);
        }
    }

    /**
     * Only a page inside a tab container varies the up button: hidden on init, otherwise shown as
     * given. A stand-alone page always shows it, so show=false has no effect there.
     */
    private void setActionBarBackButtonVisible(boolean isInit, boolean show) {

        Activity activity = getActivity().getParent();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (activity != null && (activity instanceof IContainInterface)) {
                if (isInit) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(show);
                }
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * 转到指定轻应用
     *
     * @param nativeContext
     * @param params
     * @return
     */
    @Override
    public String goPage(INativeContext nativeContext, JSONObject params) {
        return new AppFactoryJsInterfaceImp().goPage(nativeContext, params);
    }

    @Override
    public void goPageForResult(INativeContext nativeContext, JSONObject params) {
        new AppFactoryJsInterfaceImp().goPageForResult(nativeContext, params);
    }

    @Override
    public void onInjectSuccess() {
        JsBridgeManager.getInstance().onInjectSuccess(AppFactory.instance().getApplicationContext(), mComponentId, 0, mProtocolUrl, new JsBridgeManager.OnBridgeReady() {
            @Override
            public void ready() {
            }
        });
    }

    @Override
    public void setComponentId(String componentId) {
        this.mComponentId = componentId;
    }

    @Override
    public View getWebViewInstance() {
        return mDelegate.getWebView().getView();
    }

    /**
     * Title Bar gradient 功能准备, 调用之前自行判断相关条件
     */
    private void prepareForTitleBarGradient() {
        mScrollListenerAvailable = true;
        setTitleBarAlpha(0f);
        WebviewGradientUtis.setGradientWebview(mRlContent);
    }

    /**
     * 设置标题栏透明度
     * @param gradientAlpha
     */
    private void setTitleBarAlpha(float gradientAlpha) {
        if(gradientAlpha < 0){
            Logger.w(TAG, "setTitleBarAlpha: alpha param is un available");
            return;
        }
        mToolbar.setAlpha(gradientAlpha);
        mDivider.setAlpha(gradientAlpha);
    }

    /**
     * 动态设置标题栏渐变起始offset高度
     * @param gradientDividingIndex
     */
    @Override
    public void setTitleBarGradientDynamic(float gradientDividingIndex) {
        if(gradientDividingIndex > 0){
            mGradientDividingHeight = WebviewGradientUtis.calculateGradientDivideHeight(getWebViewInstance(), gradientDividingIndex);
            if(mGradientDividingHeight > 0){
                prepareForTitleBarGradient();

            }else {
                Logger.w(TAG, "setTitleBarGradientDynamic:mGradientDividingHeight 值不合法");
            }
        }else {
            Logger.w(TAG, "setTitleBarGradientDynamic: mGradientDividingIndex should between 0 and 1");
        }
    }


    /**
     * 处理内容布局参数问题
     */
    private void initWebPosition() {
        //隐藏toolbar之后，避免web顶到屏幕上
        if (mToolbar == null || mToolbar.getVisibility() == View.GONE  || mToolbar.getVisibility() == View.INVISIBLE) {
            Logger.w(TAG,"initWebPosition:mToolbar is not exist");
            WebviewGradientUtis.setGradientWebview(mRlContent);
        }
    }

    /**
     * url加载结束，显示哪个view
     */
    private void loadSuccess() {
        if (!getActivity().isFinishing()) {
            if(mainContainer!=null){
                mainContainer.setVisibility(View.VISIBLE);
            }
            if(mRlVisitException!=null){
                mRlVisitException.setVisibility(View.GONE);
            }
        }
    }

    /**
     *@param errorcode
     * url加载失败，显示对应的errorImage
     */
    private void loadFail(int errorcode) {
        Logger.w("loadFail", "errorcode=" + errorcode);
        if (!WebViewUtils.isNetworkConnected(getContext())) {
            //没网
            showErrorImage(R.string.appfactory_webview_network_is_useless, R.drawable.webcomponent_no_network, String.valueOf(errorcode));
        } else {
            if (errorcode == -14) {
                showErrorImage(R.string.appfactory_webview_load_page_fail, R.drawable.webcomponent_visit_404, String.valueOf(errorcode));
                mBtnRetry.setText(R.string.appfactory_webview_return);
            } else {
                showErrorImage(R.string.appfactory_webview_load_page_fail, R.drawable.webcomponent_visit_fail, String.valueOf(errorcode));
            }
        }
    }


    /**
     * uuid加载
     * 跳转一个uuid指定的网页
     *
     * @param uuid
     */
    @Override
    public void loadUrlFromJsSdk(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Logger.w(TAG, "传入的uuid为空.");
            return;
        }
        IExternalWebsiteHandler handler = AppFactory.instance().getExternalWebsiteHandler();
        if (handler == null) {
            Logger.w(TAG, "该应用没有集成外站警示功能!!");
            return;
        }

        final String redirectUrl = handler.getUrlByUUID(uuid);
        if (redirectUrl != null) {
            mUuid = uuid;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isRedirect = false;
                    loadUrl(redirectUrl);
                }
            });
        }

    }

    /**
     * js询问返回键回调
     * @param isJsTakeKeyBack true:js告诉native它要消费这个事件 false:js告诉native它不要消费这个事件，你可以自己处理
     */
    @Override
    public void isJsTakeKeyBack(boolean isJsTakeKeyBack) {
        if (!isJsTakeKeyBack) {
            if(mKeyBackEvent!=null){
                if (!processNativeKeyBack()) {
                    //如果webView已经退到了上一个页面，那就应该关闭当前页面
                    if(getActivity().getParent() == null && getActivity() instanceof IContainInterface){
                        getActivity().moveTaskToBack(true);
                    }else{
                        finishWebviewActivity();
                    }
                }
            }else{
                processLeftButtonBackOrClose();
            }
        }

        mKeyBackEvent = null;
    }

    /**
     * H5点击返回和手机物理按钮一样，直接回退一层
     */
    @Override
    public void  trigerNativeKeyBack() {
        // 取消键盘
        View view = this.getActivity().getCurrentFocus(); //获取当前的焦点
        if (view != null) { //当前存在焦点
            Logger.i(TAG, "focused view is not null, try to close soft-input");
            InputMethodManager imm = (InputMethodManager) AppFactory.instance().getIApfApplication().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) { //隐藏成功
                //关闭软键盘成功，直接返回
                return;
            } else { //没有关闭成功
                Logger.w(TAG, "imm.hideSoftInputFromWindow fail");
            }
        } else {//当前不存在焦点
            Logger.i(TAG, "focused view is null, no need to close soft-input");
        }


        //无关闭键盘操作，直接回退一层
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        event = KeyEvent.changeFlags(event, 512);
        onKeyUp(KeyEvent.KEYCODE_BACK, event);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive; created on the main thread in initFragmentView.
     */
    static class MyHandler extends Handler {

        private WeakReference<H5Fragment> mFragment;
        MyHandler(H5Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            H5Fragment fragment = mFragment.get();
            if (fragment == null) {
                Logger.i(TAG, "[MyHandler.handleMessage] fragment is null, ignore message");
                return;
            }
            // While an observer is present every message is dropped, including menu registration
            // and LOAD_URL.
            if (fragment.mWebviewObserver != null) {
                return;
            }
            switch (msg.what) {
                // Hiding the bar also applies the content layout change; showing it does not undo
                // that.
                case IS_NAVIGATION_BAR_VISIBLE://true标题栏显示   false标题栏隐藏
                    boolean isShow = (boolean) msg.obj;
                    int visibility = View.GONE;
                    if (isShow) {
                        visibility = View.VISIBLE;
                    }
                    else {
                        WebviewGradientUtis.setGradientWebview(fragment.mRlContent);
                    }
                    if(fragment.mToolbar != null) {
                        fragment.mToolbar.setVisibility(visibility);
                    }
                    if (fragment.mDivider != null) {
                        fragment.mDivider.setVisibility(visibility);
                    }
                    break;
                // Each key is applied to matching toolbar and overflow items. The overflow
                // button's visibility is then recomputed, and "_maf_menu" finally sets it directly
                // and stores the choice in isMoreMenuItemVisible.
                case IS_MENU_VISIBLE://true菜单显示   false菜单隐藏
                    JSONObject param = (JSONObject) msg.obj;
                    Iterator<String> it = param.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        boolean visible_ = param.optBoolean(key);
                        if (fragment.mActionMenus!=null && fragment.mActionMenus.size() > 0) {
                            MenuItem cacheItem = fragment.mActionMenus.get(key);
                            if (cacheItem != null) {
                                fragment.showMenuItem(cacheItem, visible_);
                            }
                        }
                        if (fragment.mPopupMenus!=null && fragment.mPopupMenus.size() > 0) {
                            MenuItem cacheItem = fragment.mPopupMenus.get(key);
                            if (cacheItem != null) {
                                fragment.showMenuItem(cacheItem, visible_);
                            }
                        }
                        shouldShowMoreMenuItemOrNot();
                        if (fragment.mMoreMenuItem!=null) {
                            if (key!=null && key.equals("_maf_menu")) {
                                //_maf_menu 控制更多按钮的显示与隐藏
                                fragment.isMoreMenuItemVisible = visible_;
                                fragment.mMoreMenuItem.setVisible(visible_);
                            }

                        }
                    }
                    break;
                case REGISTER_MENU_ITEM_VERTICAL:// 2 更多菜单中注册
                    String menuId = (String) msg.obj;
                    registerMenuType(fragment, menuId, REGISTER_MENU_ITEM_VERTICAL);
                    shouldShowMoreMenuItemOrNot();
                    break;
                case REGISTER_MENU_ITEM_HORIZONTAL://3 标题栏菜单中注册
                    menuId = (String) msg.obj;
                    registerMenuType(fragment, menuId, REGISTER_MENU_ITEM_HORIZONTAL);
                    shouldShowMoreMenuItemOrNot();
                    break;
                // The id is removed from both id lists before deleteMenu, so a later
                // onCreateOptionsMenu does not rebuild it.
                case UNREGISTER_MENU:// 5  反注册
                    menuId = (String) msg.obj;

                    if(fragment.mBtnMenuIds != null && fragment.mBtnMenuIds.contains(menuId)){
                        fragment.mBtnMenuIds.remove(menuId);
                    }
                    if(fragment.mMafMenuIds != null && fragment.mMafMenuIds.contains(menuId)){
                        fragment.mMafMenuIds.remove(menuId);
                    }
                    fragment.deleteMenu(fragment.mMenu, menuId);


                    shouldShowMoreMenuItemOrNot();
                    break;
                // Goes through the private loadUrl, so the error flag is reset and loading marked.
                case LOAD_URL:// 6 加载url
                    String urlStr = (String) msg.obj;
                    fragment.loadUrl(urlStr);
                    break;
                default:
                    break;
            }
        }

        /**
         * A one-element list limits creation to the new id. Example: registering "x" horizontally
         * appends it to mBtnMenuIds, and createHorBtnMenu looks up only "x", so only "x" is added.
         * Empty ids are logged and ignored.
         */
        private void registerMenuType(H5Fragment fragment, String menuId, int menuType) {
            ArrayList<String> menuList = new ArrayList<>();
            menuList.add(menuId);
            if (!ProtocolUtils.isEmpty(menuId)) {
                if (menuType == REGISTER_MENU_ITEM_HORIZONTAL) {
                    if (fragment.mBtnMenuIds == null){
                        fragment.mBtnMenuIds = new ArrayList<String>();
                    }
                    fragment.mBtnMenuIds.add(menuId);
                    fragment.createHorBtnMenu(fragment.mMenu, menuList);

                } else if (menuType == REGISTER_MENU_ITEM_VERTICAL) {
                    if (fragment.mMafMenuIds == null){
                        fragment.mMafMenuIds = new ArrayList<String>();
                    }
                    fragment.mMafMenuIds.add(menuId);
                    fragment.createMenus(fragment.mMenu, menuList);
                }
            } else {
                Logger.w(TAG, "传入的menuId为空！");
            }
        }


        /**
         * When the overflow button is allowed and overflow items exist, it is shown only if at
         * least one of them is visible. Example: two items both hidden make it hidden.
         */
        public void shouldShowMoreMenuItemOrNot() {
            H5Fragment fragment = mFragment.get();
            if(fragment.isMoreMenuItemVisible) {
                if (fragment.mPopupMenus!=null && fragment.mPopupMenus.size() > 0) {
                    boolean haveVisible = false;
                    Set<Map.Entry<String, MenuItem>> entrySet = fragment.mPopupMenus.entrySet();
                    for (Map.Entry<String, MenuItem> entry : entrySet) {
                        MenuItem menuItem = entry.getValue();
                        if (menuItem.isVisible()) {
                            haveVisible = true;
                            break;
                        }
                    }
                    fragment.mMoreMenuItem.setVisible(haveVisible);
                }
            }
        }
    }

    private IWebView.IWebClient mWebViewCallback;
    private String mProtocolUrl;
    /**
     * Installed on the delegate in initView; it reads and writes the fragment's fields directly,
     * so its callbacks share all of the fragment's state.
     */
    class AppFactoryWebViewCallback implements IWebView.IWebClient {

        private static final String CBTAG = "WebViewActivityCB";

        /**
         * Last URL passed to shouldOverrideUrlLoading; once it differs from wantLoadUrl, load end
         * and failure refresh the up button.
         */
        private String openUrl = null;

        @Override
        public void onReceivedTitle(String title) {
            Logger.v(CBTAG, "onReceivedTitle");
            if(mWebviewObserver == null){
                setWebviewTitle(title, SET_TITLE_ON_RECEIVED_TITLE);
            }

        }

        @Override
        public void onReceivedFavicon(Bitmap icon) {
            Logger.v(CBTAG, "onReceivedFavicon");
            if(mWebviewObserver != null){

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            Logger.v(CBTAG, "shouldOverrideUrlLoading");
            if (!TextUtils.isEmpty(url)) {
                openUrl = url;
            }
            return WebViewUtils.shouldOverrideUrlLoading(mContext, mDelegate.getWebView(), url);
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Logger.v(CBTAG, "onDownloadStart");
            boolean isshouldsend=!TextUtils.isEmpty(maf_down_start_event_name_value);
            if (isshouldsend) {
                MapScriptable downloadParam = new MapScriptable();
                downloadParam.put("key_down_start_url", url);
                downloadParam.put("key_down_start_user_agent", userAgent);
                downloadParam.put("key_down_start_content_disposition", contentDisposition);
                downloadParam.put("key_down_start_mimetype", mimetype);
                downloadParam.put("key_down_start_content_length", contentLength);
                AppFactory.instance().triggerEventAsync(mContext.getApplicationContext(),
                        maf_down_start_event_name_value, downloadParam);
            } else {
                Logger.w(TAG,"use appfactory download method");
                HttpDownloadUtil.download(mContext.getApplicationContext(), url,
                        contentDisposition, mimetype);
            }
        }

        @Override
        public void onLoadResource(String resourceUrl) {
        }

        @Override
        public void onLoadStared(String newUrl) {

            mCurrentLoadUrl = newUrl;
            //url改变之后，需要清空上一个url的渐变像素定位值
            mGradientDividingHeight = -1;

            if(mWebviewObserver == null){
                if(newUrl != null && newUrl.equals(wantLoadUrl)){
                    setWebviewTitle(null, SET_TITLE_ON_LOAD_START);
                }
            }
            Logger.v(CBTAG, "onDownloadStart");
            if (mPb != null && mIsShowProgressBar) {
                if (mPb.getVisibility() != View.VISIBLE) {
                    mPb.setVisibility(View.VISIBLE);
                }
                mPb.setProgress(0);
            }
            if(mWebviewObserver == null){
                showMoreMenuItem(0);
                showMenus(mActionMenus, false);
            }
            if(mWebviewObserver!=null){//通知url改变
                String oldurl = mDelegate.getWebView().getUrl();
                if(oldurl!=null&&(!oldurl.equalsIgnoreCase(newUrl))) {
                    mWebviewObserver.onUrlChange(getContext(), oldurl, newUrl);
                }
            }

            mIsReceivedSslError = false;
            mIsError = false;
            handleExternalWebsite(newUrl);

        }

        /**
         * 页面加载结束
         *
         * @return 当前页面不是加载失败页面时返回 true
         */
        @Override
        public boolean onLoadSuccess() {
            Logger.v(CBTAG, "onLoadSuccess");
            if (openUrl != null && !openUrl.equals(wantLoadUrl)) {
                setLeftButtonVisible();
            }
            if(mWebviewObserver == null){
                showMoreMenuItem();
                showMenus(mActionMenus, true);
            }
            mIsLoading = false;
            //重新计算header gradient height, 更新渐变起始点
            if (mIsTitleBarGradient && mGradientDividingIndex > 0) {
                mGradientDividingHeight = WebviewGradientUtis.calculateGradientDivideHeight(getWebViewInstance(), mGradientDividingIndex);
                if (mGradientDividingHeight > 0) {
                    prepareForTitleBarGradient();
                }
            }

            //h5可能表现为mToolbar 不可见，需要告知web是使用绝对布局
            initWebPosition();
            //如果当前页面不是加载失败页面
            if (!mIsError) {
                loadSuccess();
            } else {//如果当前页面是加载失败页面
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    mIsError = false;
                }
                return false;
            }
            return true;
        }

        @Override
        public void onLoadFail(String overrideUrl, int errorCode) {
            Logger.v(CBTAG, "onLoadFail");
            if (openUrl != null && !openUrl.equals(wantLoadUrl)) {
                setLeftButtonVisible();
            }

            if(mWebviewObserver == null){
                showMoreMenuItem();
                showMenus(mActionMenus, true);
            }

            loadFail(errorCode);
        }

        @Override
        public void isDoLoading(int newProgress) {
            if (getActivity().isFinishing()) {//如果在doLoading或新窗口弹出后，界面已经不在了，那么就显示menu以便可以让客户按back健返回当前
                Logger.v(CBTAG, "isFinishing ...");
                if(mWebviewObserver == null){
                    showMoreMenuItem();
                    showMenus(mActionMenus, true);
                }
            } else {
                //避免100已经显示，后面的消息还在
                if (mPb != null && mIsShowProgressBar) {
                    if (newProgress < 100) {
                        if (mPb.getVisibility() != View.VISIBLE) {
                            mPb.setVisibility(View.VISIBLE);
                        }
                        mPb.setProgress(newProgress);
                    } else {
                        mPb.setVisibility(View.GONE);
                    }
                }
                if(mWebviewObserver == null){
                    boolean visibility = newProgress >= 100;
                    showMoreMenuItem(newProgress);
                    showMenus(mActionMenus, visibility);
                }
            }
        }

        @Override
        public void onReceivedSslError(String url, ISslErrorHandler handler, ISslError error) {
            mIsReceivedSslError = true;
            mSslErrorUrl = url;

            if (!getActivity().isFinishing()) {
                //弹对话框给用户选择
                showSecurityWarningDialog(url, handler, error);
            } else if (handler != null) {
                handler.cancel();
            }
        }


        @Override
        public void doUpdateVisitedHistory(String url, boolean isReload) {
            if (mProtocolUrl.startsWith("local")) {
                if (mComponentId==null) {
                    return;
                }
                String nameSpace = WebViewUtils.getNameSpaceByComId(mComponentId);
                String appName = WebViewUtils.getNameByComId(mComponentId);
                if (nameSpace==null || appName==null) {
                    return;
                }
                AnnounceJsonBean bean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(nameSpace, appName);
                if (bean==null) {
                    Logger.w(TAG,"数据库中没有该离线组件:"+mComponentId);
                    return;
                }
                String realPath = "";
                try {
                    if (url.startsWith("http")) {
                        realPath = url.substring(bean.getHost().length());
                    }
                    if (url.startsWith("file")) {

                        realPath = url.substring(url.indexOf(mComponentId) + mComponentId.length() + Long.toString(System.currentTimeMillis()).length() + 1);
                    }
                }catch (IndexOutOfBoundsException e) {
                    Logger.w(TAG,"找不到relativePath:"+e.getMessage());
                    return;
                }

                mProtocolUrl = "local://" +  mComponentId + realPath;
            }

            wantLoadUrl = url;
            setLeftButtonVisible();
        }

        /**
         * Only URLs containing the separator plus WebViewConst.INTERCEPT_KEY_DYNAMIC are
         * considered. If a local file is found, the bean is marked intercepted with a stream,
         * which is null when the file is missing or cannot be opened. Otherwise the request goes
         * to the network.
         */
        @Override
        public IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url) {

            if (view == null || url == null) {
                return null;
            }
            IHttpRequestInterceptionBean httpRequestInterceptionBean = new HttpRequestInterceptBeanImp(false, null);

            //拦截
            if (!url.contains(File.separator + WebViewConst.INTERCEPT_KEY_DYNAMIC)) {
                return httpRequestInterceptionBean;
            }
            String comId = null;

            IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
            if (iConfigManager != null) {
                comId = iConfigManager.getComIdByHost(url);
            } else {
                Logger.w(TAG, "发现 AppFactory.instance().getConfigManager() 返回是 null");
            }
            File file = WebViewUtils.getLocalResource(url, comId);
            //没找到之前的内置资源 直接掉用网络
            if (file == null) {
                Logger.w(TAG, "shouldInterceptRequest: 本地未找到可替换的资源");
                return httpRequestInterceptionBean;
            }
            InputStream inputStream = null;
            if (file.exists()) {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }

            httpRequestInterceptionBean = new HttpRequestInterceptBeanImp(true, inputStream);

            return httpRequestInterceptionBean;
        }

        @Override
        public boolean onConsoleMessage(CommonConsoleMessage consoleMessage) {
            WebViewUtils.showConsoleMessage(consoleMessage);
            return false;
        }


        /**
         * 设置标题
         *
         * @param title
         * @param invoker 从哪里调用过来的
         */
        public void setWebviewTitle(String title, int invoker) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (!mIsError) {
                if(invoker == SET_TITLE_ON_LOAD_START && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
                    if (bar != null) {
                        bar.setTitle(mWantedTitle);
                    } else {
                        Log.w(TAG, "setWebviewTitle: getSupportActionBar returns null");
                    }
                    mCurrentTitle = mWantedTitle;
                }
                if (invoker == SET_TITLE_ON_RECEIVED_TITLE) {
                    if (mCurrentLoadUrl == null || !mCurrentLoadUrl.equals(wantLoadUrl) || TextUtils.isEmpty(mWantedTitle)) {
                        //使用网页的标题
                        if (bar != null) {
                            bar.setTitle(title);
                        }
                        mCurrentTitle = title;
                    }else {
                        if (bar != null) {
                            bar.setTitle(mWantedTitle);
                        } else {
                            Log.w(TAG, "setWebviewTitle: getSupportActionBar returns null");
                        }
                        mCurrentTitle = mWantedTitle;
                    }
                }
            } else {
                String myTitle = getString(R.string.appfactory_webview_webpage_not_available);
                if (bar != null) {
                    bar.setTitle(myTitle);
                } else {
                    Log.w(TAG, "setWebviewTitle: getSupportActionBar returns null");
                }
                mCurrentTitle = myTitle;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mIsError = false;
                }
            }
        }
    }



    /**
     * 进行网络出错的相关处理
     *
     * @param errStrId
     * @param imageResId
     * @param errorcode
     */
    private void showErrorImage(int errStrId, int imageResId, String errorcode) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mIsError = true;
            if(mainContainer!=null){
                mainContainer.setVisibility(View.GONE);
            }
            if (mRlVisitException != null) {
                mRlVisitException.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.VISIBLE);
            }
            mTvErrorCode.setText(errorcode);//错误码
            if (errStrId > 0) {
                mTvVisitError.setText(getString(errStrId));//错误信息说明
            }
            //挂资源图片
            if (imageResId > 0) {
                mIvVsitException.setImageResource(imageResId);
            }
        }
    }

    /**
     * 显示安全警告
     */
    private void showSecurityWarningDialog(final String url, final ISslErrorHandler handler, final ISslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appfactory_webview_security_warning);
        builder.setMessage(R.string.appfactory_webview_warning_content);
        builder.setPositiveButton(R.string.appfactory_webview_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
                mIsError = false;
                mIsReceivedSslError = false;
            }
        });
        builder.setNegativeButton(R.string.appfactory_webview_return, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
                showErrorImage(R.string.appfactory_webview_ssl_error, R.drawable.webcomponent_ssl_error, "ssl:" + (error != null ? error.getPrimaryError() : -11));
                mBtnRetry.setVisibility(View.GONE);
            }
        });

        builder.setNeutralButton(R.string.appfactory_webview_view_certification, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCertificationInfoDialog(url, handler, error);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * 显示安全证书的信息
     */
    private void showCertificationInfoDialog(final String url, final ISslErrorHandler handler, final ISslError error) {
        String result = WebViewUtils.buildSecurityCertificateString(mContext, error);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appfactory_webview_security_certificate);
        builder.setMessage(result);
        builder.setPositiveButton(R.string.appfactory_webview_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSecurityWarningDialog(url, handler, error);
            }
        });

        builder.setNeutralButton(R.string.appfactory_webview_view_page_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPageInfoDialog(url, handler, error);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * 显示网页信息
     */
    private void showPageInfoDialog(final String url, final ISslErrorHandler handler, final ISslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appfactory_webview_page_info);
        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getResources().getString(R.string.appfactory_webview_address)).append("\n");
        sb.append(url);
        builder.setMessage(sb.toString());

        builder.setPositiveButton(R.string.appfactory_webview_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCertificationInfoDialog(url, handler, error);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * The toolbar becomes the support action bar, with the skinned back icon only when there is no
     * observer. The container view is added full size, and its event center is registered here and
     * unregistered in onDestroy. The web client is set last.
     */
    private void initView(View view) {
        if (getActivity() instanceof AppCompatActivity) {

            if(mWebviewObserver == null){
                Drawable drawable = CommonSkinUtils.getDrawable(getContext(), R.drawable.general_top_icon_back_android);
                mToolbar.setNavigationIcon(drawable);
                ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            }else{
                ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            }
        }
        mainContainer = (RelativeLayout)view.findViewById(R.id.wb_content);
        mDelegate.setDispatcher(AppFactory.instance().getAppFactoryEventManger());
        mainContainer.addView(mDelegate.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //注册事件
        JsEventCenterManager.getInstance().registerEventeCenter(mDelegate.getJsEventCenter());
        mPb = (ProgressBar) view.findViewById(R.id.pb);
        mRlVisitException = (RelativeLayout) view.findViewById(R.id.rl_exception);

        mTvVisitError = (TextView) view.findViewById(R.id.tv_visit_error);
        mTvErrorCode = (TextView) view.findViewById(R.id.tv_error_code);
        mBtnRetry = (Button) view.findViewById(R.id.btn_retry);
        mIvVsitException = (ImageView) view.findViewById(R.id.iv_visitException);
        //初始化webview回调
        mWebViewCallback = new AppFactoryWebViewCallback();
        mDelegate.setWebClient(mWebViewCallback);


    }

    /**
     * Registers the default menus when "maf.copyUrl" is not yet known, then stops if there are no
     * arguments, so nothing is loaded in that case. Otherwise it reads the options, sets up the
     * title bar in one of three ways depending on the observer, applies the cookie policy and
     * starts the first load.
     */
    private void initData() {

        if(mWebviewObserver == null){
            IWebViewMenuItem bean = JsBridgeManager.getInstance().getExtendMenu("maf.copyUrl");
            if(bean == null){
                WebViewUtils.registerDefaultMenu(getContext());
            }
        }

        if (mWebParam == null) {
            return;
        }

        //从Url字符串解析成HttpHeaders
        mCustomHeaders = WebViewActivityHelper.getCustomHeaders(mWebParam.getString("_maf_android_http_headers"));
        //init js bridge
        JsBridgeManager.getInstance().getJsBridge();

        // 获取配置，AppFactory 的调用方式
        mIsShowProgressBar = mWebParam.getBoolean("_maf_show_progress_bar", true);
        mIsInOtherContainer = mWebParam.getBoolean("_maf_in_other_container", false);
        if (mIsInOtherContainer && mDelegate!=null) {
            mDelegate.setActivityInOtherContainer(true);
            AbsActivity absActivity = mDelegate.getWebContainer().getAbsActivity();
            if( absActivity instanceof CommonAbsActivity){
                ((CommonAbsActivity) absActivity).setIsActivityInOtherContainer(true);
            }
        }

        maf_down_start_event_name_value = mWebParam.getString("_maf_down_start_event_name");

        // A missing argument makes this null; setNavigationBarBack treats that as "close" only
        // locally, and later checks still see null.
        leftButtonStatus = mWebParam.getString("left_button");


        if(mWebviewObserver == null){
            mMafMenuIds = mWebParam.getStringArrayList("menu_ids");
            mBtnMenuIds = mWebParam.getStringArrayList("_maf_btn_ids");
            mWantedTitle = mWebParam.getString("webview_title");
            String navigationbar_textcolor = mWebParam.getString("_maf_navigationbar_textcolor");
            String navigationbar_backgroundcolor = mWebParam.getString("_maf_navigationbar_backgroundcolor");
            String statusbar_textcolor = mWebParam.getString("_maf_statusbar_textcolor");
            boolean isShowNavigationBar = mWebParam.getBoolean("_maf_show_navigationbar", true);
            if(!isShowNavigationBar){
                WebviewGradientUtis.setGradientWebview(mRlContent);
            }

            // Arguments can hide the bar from the start; the content layout change was already
            // applied above when it is hidden.
            mToolbar.setVisibility(isShowNavigationBar ? View.VISIBLE : View.GONE);

            setNavigationBarBack(leftButtonStatus);

            // 标题栏渐变信息
            mIsTitleBarGradient = mWebParam.getBoolean("_maf_navigationbar_is_scroll_gradient", false);
            mGradientDividingIndex = WebviewGradientUtis.getGradientDevidingParam(mWebParam);

            // 标题
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (!TextUtils.isEmpty(mWantedTitle)) {
                if(actionBar != null) actionBar.setTitle(mWantedTitle);
                mCurrentTitle = mWantedTitle;
            } else {
                if(actionBar != null) actionBar.setTitle("");
                mCurrentTitle = "";
            }

            getColorforNavigationBar(navigationbar_textcolor, navigationbar_backgroundcolor, statusbar_textcolor);
        }else if(userDefaultBack(wantLoadUrl)){
            setNavigationBarBack(leftButtonStatus);
        }else{
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if(actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(false);
        }

        //设置cookie保存策略
        if (mDelegate.getWebView() != null && mDelegate.getWebView() instanceof AbsWebviewExt) {
            String cookiePolicy = mWebParam.getString("_maf_cookie_policy");
            // Only "all" and "never" change third-party cookie acceptance; any other value keeps
            // the web view default.
            if (TextUtils.equals("all", cookiePolicy)) {
                ((AbsWebviewExt) mDelegate.getWebView()).setAcceptThirdPartyCookies(true);
            } else if (TextUtils.equals("never", cookiePolicy)) {
                ((AbsWebviewExt) mDelegate.getWebView()).setAcceptThirdPartyCookies(false);
            }
        }


        //读取原生配置的url，如果不为空，则进行资源加载
        if (!TextUtils.isEmpty(wantLoadUrl)) {
            if (mCustomHeaders != null && !mCustomHeaders.isEmpty()) {
                loadUrl(wantLoadUrl, mCustomHeaders);
            } else {
                loadUrl(wantLoadUrl);
            }

        }


    }


    /**
     * @param leftButtonStatus
     * 设置箭头or关闭
     */
    private void setNavigationBarBack(String leftButtonStatus) {
        if(TextUtils.isEmpty(leftButtonStatus)){
            leftButtonStatus = "close";
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if ("close".equals(leftButtonStatus)) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            if ("none".equals(leftButtonStatus)) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            if ("back".equals(leftButtonStatus)) {
                setActionBarBackButtonVisible(true, true);
            }
        }
    }

    /**
     * A value of 0 means not set, so fully transparent black can never be applied through these
     * fields.
     */
    private int mNavColorText;
    private int mNavColorBackground;
    private int mNavColorDivider;

    /**
     * 标题栏颜色
     * @param navigationbar_textcolor
     * @param navigationbar_backgroundcolor
     * @param statusbar_textcolor
     */
    public void getColorforNavigationBar(String navigationbar_textcolor, String navigationbar_backgroundcolor, String statusbar_textcolor) {
        String cHead = "#";
        try {
            if (!TextUtils.isEmpty(navigationbar_textcolor)) {
                mNavColorText = Color.parseColor(cHead + navigationbar_textcolor);
            }
        }catch (IllegalArgumentException e) {
            Logger.w(TAG, e.getMessage());
        }


        try {
            if (!TextUtils.isEmpty(navigationbar_backgroundcolor)) {
                mNavColorBackground = Color.parseColor(cHead + navigationbar_backgroundcolor);
            }
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, e.getMessage());
        }

        setNavigationBarAppearance();


    }

    /**
     * Tints every toolbar menu icon with the text colour, so it must run after menus are created.
     */
    private void setNavMenuColor() {
        if (mNavColorText != 0 && mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            if (menu != null && menu.size() > 0) {
                int length = menu.size();
                for (int i = 0; i < length; i++) {
                    MenuItem item = menu.getItem(i);
                    Drawable drawable = DrawableCompat.wrap(item.getIcon());
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, mNavColorText);
                        item.setIcon(drawable);
                    }
                }
            }
        }
    }


    @Override
    public void setNavigationBarAppearance(JSONObject jsonObj) {
        mNavColorText =  jsonObj.optInt(TEXT_COLOR);
        mNavColorBackground = jsonObj.optInt(BACKGROUND_COLOR);
        mNavColorDivider = jsonObj.optInt(DIVIDER_COLOR);
        setNavigationBarAppearance();
        setNavMenuColor();
    }

    /**
     * Applies only non-zero colours: the text colour also tints the navigation icon, and the
     * divider colour is applied only when the divider exists.
     */
    private void setNavigationBarAppearance() {
        if (mNavColorText != 0 && mToolbar != null) {
            mToolbar.setTitleTextColor(mNavColorText);
            if (mToolbar.getNavigationIcon() != null) {
                Drawable drawable = DrawableCompat.wrap(mToolbar.getNavigationIcon());
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, mNavColorText);
                    mToolbar.setNavigationIcon(drawable);
                }
            }
        }
        if (mNavColorBackground != 0 && mToolbar != null) {
            mToolbar.setBackgroundColor(mNavColorBackground);
        }
        if (mNavColorDivider != 0 && mDivider != null) {
            mDivider.setBackgroundColor(mNavColorDivider);
        }
    }




    /**
     * 初始化事件
     */
    private void initEvent() {

        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getActivity().isFinishing()) {
                    if (TextUtils.equals(mBtnRetry.getText(), getString(R.string.appfactory_webview_retry))) {
                        if (!TextUtils.isEmpty(mDelegate.getWebView().getUrl())) {
                            mIsError = false;
                            mIsLoading = true;
                            String url = mDelegate.getWebView().getUrl();
                            if(TextUtils.equals(mCurrentLoadUrl, url) && mCustomHeaders!=null && !mCustomHeaders.isEmpty()){
                                loadUrl(url, mCustomHeaders);
                            }else{
                                loadUrl(url);
                            }
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**此方法针对x5定制会出错，请勿直接使用，若一定要使用，需要在业务里所有引用到这里都进行 if (mDelegate instanceof WebViewWrapper)的判断才行*/
    @Deprecated
    public WebViewContainer getWebViewContainer() {
        return mDelegate.getWebContainer();
    }

    public static final String BACKGROUND_COLOR = "background_color";
    public static final String TEXT_COLOR = "text_color";
    public static final String DIVIDER_COLOR = "divider_color";



    /**
     * 反注册时删除菜单
     *
     * @param menuId
     */
    private void deleteMenu(Menu menu, String menuId) {
        if (menu == null || menuId == null || menuId.isEmpty()) {
            return;
        }

        IWebViewMenuItem iMenuItem = JsBridgeManager.getInstance().getExtendMenu(menuId);
        //获得标题栏右上角带有弹出菜单的menuItem
        MenuItem parentMenuItem = menu.findItem(R.id.action_menu);
        if (iMenuItem != null) {
            String idStr = iMenuItem.getMenuId();
            int id = idStr.hashCode();
            if (mActionMenus != null && mActionMenus.containsKey(menuId)) {
                menu.removeItem(id);
                mActionMenus.remove(menuId);
            }
            if (parentMenuItem != null) {
                SubMenu subMenuItem = parentMenuItem.getSubMenu();
                if (subMenuItem != null) {
                    subMenuItem.removeItem(id);
                }

                if(iMenuItem.getCallbackEventName()!=null){
                    mActivityResultCallbackList.remove(iMenuItem.getCallbackEventName());
                }
                //从mPopupMenus map中删除该项菜单
                if (mPopupMenus!=null && mPopupMenus.size() > 0) {
                    mPopupMenus.remove(menuId);
                    if (mPopupMenus.isEmpty()) {
                        Logger.i(TAG,"更多菜单里的所有子项目都被反注册, 此时也将更多菜单移除掉...");
                        menu.removeItem(parentMenuItem.getItemId());
                        mMoreMenuItem = null;
                    }
                }
            }
        }
        JsBridgeManager.getInstance().unRegiesterMenu("WebViewActivity", menuId);
    }

    /**
     * 创建快捷按钮菜单
     *
     * @param menu
     */
    private void createHorBtnMenu(Menu menu) {
        createHorBtnMenu(menu, null);
    }

    /**
     * Items follow mBtnMenuIds order but only ids present in the looked-up map are added, always
     * shown as actions, each with id menuKey.hashCode(). Callback event names are added to the
     * result list.
     */
    private void createHorBtnMenu(Menu menu, ArrayList<String> menuIds) {
        if (mBtnMenuIds == null || mBtnMenuIds.isEmpty()) {
            return;
        }
        Map<String, IWebViewMenuItem> map = (menuIds == null) ? JsBridgeManager.getInstance().getExtendMenu(mBtnMenuIds) :
                JsBridgeManager.getInstance().getExtendMenu(menuIds);

        if (map != null && map.size() > 0) {
            if(mActionMenus == null) {
                mActionMenus = new HashMap<String, MenuItem>();
            }
            for (String menuId : mBtnMenuIds) {
                IWebViewMenuItem iMenuItem =map.get(menuId);
                if(iMenuItem == null){
                    continue;
                }
                String menuKey = iMenuItem.getMenuId();
                String menuStr = getMenuName(iMenuItem, getContext());
                if(!TextUtils.isEmpty(menuKey)){
                    int id = menuKey.hashCode();
                    MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, menuStr);
                    Drawable drawable = WebViewUtils.getMenuItemSkin(iMenuItem);
                    item.setIcon(drawable);
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    if(iMenuItem.getCallbackEventName()!=null){
                        mActivityResultCallbackList.add(iMenuItem.getCallbackEventName());
                    }
                    //将menuItem添加到mActionMenus
                    mActionMenus.put(menuKey, item);
                }
            }
        }
    }

    /**
     * A numeric resource id above 0 wins. Example: "0" or an unparseable string falls back to the
     * MenuBean name, and a non-MenuBean item gets "".
     */
    private String getMenuName(IWebViewMenuItem menu, Context context){
        if(menu != null){
            String resIdStr = menu.getMenuNameResourceId();
            int resId = 0;
            if(resIdStr != null && resIdStr.trim().length() != 0){
                try {
                    resId = Integer.valueOf(resIdStr);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }

            if(resId > 0){
                return context.getString(resId);
            }else{
                if(menu instanceof MenuBean){
                    return ((MenuBean) menu).getMenuName();
                }
            }
        }
        return "";
    }

    /**
     * 创建菜单
     * @param menu
     */
    private void createMenus(Menu menu, ArrayList<String> menuIds) {

        if (menu == null || menuIds == null || menuIds.isEmpty()) {
            return;
        }

        Map<String, IWebViewMenuItem> map = JsBridgeManager.getInstance().getExtendMenu(menuIds);
        if (map == null || map.size() <= 0) {
            return;
        }

        MenuItem temp = menu.findItem(R.id.action_menu);
        if (temp == null) {

            MenuInflater menuInflater = ((AppCompatActivity) getActivity()).getMenuInflater();
           menuInflater.inflate(R.menu.webcomponent_main, menu);
        }

        MenuItem parentMenuItem = menu.findItem(R.id.action_menu);
        Drawable drawable = CommonSkinUtils.getDrawable(getContext(), R.drawable.general_top_icon_more);
        if (drawable != null) {
            parentMenuItem.setIcon(drawable);
        } else {
            Logger.w(TAG, "标题栏右上角菜单项动态换肤获取的drawable为空");
        }
        mMoreMenuItem = parentMenuItem;
        SubMenu subMenuItem = null;
        if (mPopupMenus == null) {
            mPopupMenus = new HashMap<String, MenuItem>();
        }
        if(subMenuItem == null){
            subMenuItem = parentMenuItem.getSubMenu();
        }

        for (String menuId : menuIds) {
            IWebViewMenuItem iMenuItem = map.get(menuId);
            if(iMenuItem == null){
                continue;
            }

            String menuKey = iMenuItem.getMenuId();
            String menuStr = getMenuName(iMenuItem, getContext());
            if(!TextUtils.isEmpty(menuKey)){
                int id = menuKey.hashCode();
                if(subMenuItem.findItem(id) == null){
                    MenuItem item = subMenuItem.add(Menu.NONE, id, Menu.NONE, menuStr);
                    item.setIcon(iMenuItem.getMenuIcon());

                    if(iMenuItem.getCallbackEventName()!=null){
                        mActivityResultCallbackList.add(iMenuItem.getCallbackEventName());
                    }
                    //将menuItem添加到mPopupMenusMap
                    mPopupMenus.put(menuKey, item);
                }

            }
        }





    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "h5 life cycle =============H5Fragment : onCreateOptionsMenu ");
        if(mWebviewObserver != null){
            super.onCreateOptionsMenu(menu, inflater);
        }
        mMenu = menu;
       //添加注册的显示的菜单
        createHorBtnMenu(menu);

        if(mMafMenuIds == null){
            mMafMenuIds = new ArrayList<String>();
            mMafMenuIds.add("maf.copyUrl");
            mMafMenuIds.add("maf.openWithBrowser");
            mMafMenuIds.add("maf.refresh");
            createMenus(menu, mMafMenuIds);
        }else{
            int size = mMafMenuIds.size();
            if(1 == size){
                if(TextUtils.equals(mMafMenuIds.get(0), "none")){
                    super.onCreateOptionsMenu(menu, inflater);
                }
                if(TextUtils.equals(mMafMenuIds.get(0), "all")){
                    mMafMenuIds = JsBridgeManager.getInstance().getAllExtendMenuIds();
                }
            }
            createMenus(menu, mMafMenuIds);
        }

        //为标题栏上的新创建的菜单项进行图片染色操作
        setNavMenuColor();
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * 菜单注册入口
     *
     * @param map
     * @return
     */
    @Override
    public boolean registerMenu(Map<String, String> map) {
        Log.i(TAG, " refactor=============h5Fragment registerMenu ");

        boolean success = false;
        if (map != null) {
            String menuId = map.get("key_menu_id");

            regeisterMenuList.add(map);
            //获取注册菜单的vertical, horizontal信息
            String location = map.get("location");
            Set<String> set = AppFactoryJsInterfaceImp.analyzeLocationArr(location);
            for(String temp : set) {
                switch (temp.trim()){
                    case "in":
                        triggerHandler(REGISTER_MENU_ITEM_VERTICAL, menuId);
                        break;
                    case "out":
                        triggerHandler(REGISTER_MENU_ITEM_HORIZONTAL, menuId);
                        break;
                    default:
                        Logger.w(TAG, "注册菜单传入的位置信息为空");
                        break;
                }
            }
            success = true;
        }

        return success;
    }

    /**
     * Posts to the main-thread handler; registrations therefore apply after this call returns.
     */
    private void triggerHandler(int what, String menuId){
        Message msg = new Message();
        msg.what = what;
        msg.obj = menuId;
        mHandler.sendMessage(msg);
    }

    /**
     * 菜单反注册入口
     *
     * @param menuId
     * @return
     */
    @Override
    public boolean unRegisterMenu(String menuId) {
        Log.i(TAG, " refactor=============h5Fragment unRegisterMenu ");

        boolean success = false;

        if(menuId != null && menuId.trim().length() != 0){
            Message msg = new Message();
            msg.what = UNREGISTER_MENU;
            msg.obj = menuId;
            mHandler.sendMessage(msg);
            success = true;
        }
        return success;
    }

    @Override
    public void sendMessageToNative(String code, String param) {
        if (ProtocolUtils.isEmpty(code) || ProtocolUtils.isEmpty(param)) {
            Logger.w(TAG, "sendMessageToNative：code 或 param 为空！");
            return;
        }

        if (code.equals(KEY_CODE)) {
            dealWithMenuItemClickEvent(param);
        }
    }

    /**
     * Every JSON field is copied as a string into the event parameters, or as null when reading
     * fails. The event name comes from "key_menu_click_event_name" and is triggered synchronously.
     */
    private void dealWithMenuItemClickEvent(String param) {
        if (ProtocolUtils.isEmpty(param)) {
            Logger.w(TAG, "dealWithMenuItemClickEvent：param 为空！");
            return;
        }

        JSONObject paramJson;

        try {
            paramJson = new JSONObject(param);
        } catch (JSONException e) {
            Logger.e(TAG, "param转JSON 失败: " + e.getMessage());
            return;
        }

        MapScriptable paramMap = new MapScriptable();
        Iterator<String> iterator = paramJson.keys();
        while(iterator.hasNext()) {
            String key = iterator.next();
            String value = null;
            try {
                value = paramJson.getString(key);
            } catch (JSONException e) {
                Logger.e(TAG, "在paramJson中取值失败: " + e.getMessage());
            }

            paramMap.put(key, value);
        }

        String eventName = null;
        try {
            eventName = paramJson.getString("key_menu_click_event_name");
        } catch (JSONException e) {
            Logger.e(TAG, "在paramJson中取eventName失败: " + e.getMessage());
        }

        AppFactory.instance().triggerEventSync(
                getContext(),
                eventName, paramMap);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final ArrayList<String> menuIds = new ArrayList<String>();

        if(mMafMenuIds != null){
            menuIds.addAll(mMafMenuIds);
        }

        if(mBtnMenuIds != null){
            menuIds.addAll(mBtnMenuIds);
        }

        processMenuSelected(item, menuIds);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares each known menu's id hashCode with the clicked item id; every match is processed.
     */
    private void processMenuSelected(MenuItem item, ArrayList<String> menuIds){
        if(item == null || menuIds == null || menuIds.isEmpty()){
            return;
        }
        int id = item.getItemId();
        Map<String, IWebViewMenuItem> menuMap = JsBridgeManager.getInstance().getExtendMenu(menuIds);
        if (menuMap != null && menuMap.size() > 0) {

            for (String menuKey : menuMap.keySet()) {
                IWebViewMenuItem iMenuItem = menuMap.get(menuKey);
                String menuId = iMenuItem.getMenuId();
                if (menuId.hashCode() == id) {
                    processMenuEvent(iMenuItem);
                }
            }
        }
    }

    /**
     * Built-in actions are handled first. Any other item gets a parameter map with its extend
     * message, title, click event name, current URL, parameter type and code KEY_CODE, the same
     * code sendMessageToNative accepts, and the map goes to the delegate.
     */
    private void processMenuEvent(IWebViewMenuItem iMenuItem) {


        if (iMenuItem == null) {
            return;
        }

        if (dealDefaultMenuEvent(iMenuItem)) {
            //已经处理不用处理了
            return;
        }

        //构造参数，回传给业务层
        WebViewConst.MenuType type = iMenuItem.getType();
        Map<String, String> map = new HashMap<String, String>();
        map.put("key_menu_extend_message", iMenuItem.getExtendMsg());
        map.put("key_current_title", mCurrentTitle);
        map.put("key_menu_click_event_name", iMenuItem.getClickEventName());
        if (mIsReceivedSslError && mSslErrorUrl != null) {
            map.put("key_current_url", mSslErrorUrl);
        } else {
            map.put("key_current_url", mDelegate.getWebView().getUrl());
        }

        if (WebViewConst.MenuType.FULL.equals(type)) {

            map.put("key_menu_parameter_type", WebViewConst.MenuType.FULL.toString());
        } else {

            map.put("key_menu_parameter_type", WebViewConst.MenuType.BASIC.toString());
        }
        map.put("code", KEY_CODE);
        mDelegate.getCurrentPageInfo(map);
        Logger.i(TAG, "转到webView-wrapper，构造需要自定义的参数。");
    }

    /**
     * Falls back from the web view URL to the last started URL and then to wantLoadUrl, treating
     * blank strings like null.
     */
    private String getCurrentUrl() {
        String currentUrl = mDelegate.getWebView().getUrl();
        //getUrl()有可能得到的是null
        if (currentUrl == null || currentUrl.trim().length() == 0) {
            currentUrl = mCurrentLoadUrl;
        }

        //currentUrl 为null时，使用wantLoadUrl
        if (currentUrl == null || currentUrl.trim().length() == 0) {
            currentUrl = wantLoadUrl;
        }
        return currentUrl;
    }

    /**
     * 处理系统默认的按钮事件。
     *
     * @param iMenuItem 按钮数据模型。
     * @return true---按钮事件已经处理，不需要再转发给js层和自定义层；false---其他执行程序
     */
    private boolean dealDefaultMenuEvent(IWebViewMenuItem iMenuItem){

        boolean isProcessed = true;
        String currentUrl = getCurrentUrl();
        if ("appfactory_webcom_reload_event_name".equals(iMenuItem.getClickEventName())
                || "event_refresh".equals(iMenuItem.getClickEventName())) {

            if (mIsReceivedSslError) {
                mDelegate.getWebView().loadUrl(mSslErrorUrl);//默认刷新操作
            } else {
                wantLoadUrl = currentUrl;
                mDelegate.getWebView().reload();
            }

        } else if ("event_copyUrl".equals(iMenuItem.getClickEventName()) || "event_openWithBrowser".equals(iMenuItem.getClickEventName())) {
            MapScriptable<String, String> downloadParam = new MapScriptable();
            if (mIsReceivedSslError) {
                downloadParam.put("key_current_url", mSslErrorUrl);
            } else {
                downloadParam.put("key_current_url", currentUrl);
            }
            AppFactory.instance().triggerEventSync(getContext(), iMenuItem.getClickEventName(), downloadParam);
        }
        else if("event_setFont".equals(iMenuItem.getClickEventName())) {
            Toast.makeText(getContext(), "功能待开发", Toast.LENGTH_SHORT).show();
        } else {

            isProcessed = false;
        }

        return isProcessed;
    }

    @Override
    public boolean initTheme() {
        boolean enableBgTransparent = false;
        if (mWebParam !=null) {
            mIsBgTransparent = mWebParam.getBoolean("_maf_bg_transparent",false);
            if (mIsBgTransparent) {
                enableBgTransparent = true;
            }
        }
        return enableBgTransparent;
    }

    /**
     * 是否支持x5内核（作为web容器）
     *
     * @return
     */
    private boolean isX5Available() {
        return WebViewConst.isUseX5 && !WebViewUtil.isCrushWhenLoadingX5();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, " =============H5Fragment onAttach ");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, " =============H5Fragment onDetach ");


    }

}
