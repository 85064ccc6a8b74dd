/*
 * Wraps a React Native root view in a FrameLayout that can show a loading view until the React
 * content appears. The constructor takes a pooled NdReactInstance and attaches the activity to it.
 * It then sets the instance's lifecycle state, binds a JS bridge filled with the provider's
 * modules and classes together with the page parameters, and registers extra React packages.
 * load() asks the instance to run the bundles into the root view. When loading finishes, the root
 * view is added and the loading view is removed once React adds content. reload() runs load again
 * only when the bundle set changes, and the lifecycle, back and key methods pass their calls to
 * the instance.
 */
package com.nd.android.react.wrapper;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nd.android.react.wrapper.core.ndbridge.DefJsBridge;
import com.nd.android.react.wrapper.core.shell.NdReactInstance;
import com.nd.android.react.wrapper.core.shell.NdReactInstanceManager;
import com.nd.android.react.wrapper.core.shell.NdReactViewManagerPackage;
import com.nd.android.react.wrapper.core.shell.ReactHackUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * React Wrapper ReactRootView 管理大的框
 */
public class NdReactRootView extends FrameLayout {
    private Activity mActivity;
    protected IInfoProvider mInfoProvider;
    protected List<String> mBundleNames;
    /**
     * The name of the last bundle in mBundleNames, which is kept in sync by reload.
     */
    protected String mBundleFileKey;
    protected String mJsModuleName;
    protected DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    protected boolean mIsDebug;
    protected NdReactInstance.BusinessBundleLoadListener mLoadListener;

    protected ReactRootView mReactRootView;
    private DefJsBridge mDefJsBridge;
    private NdReactInstance mNdReactInstance;
    protected String mMainModuleName;
    private View mLoadingView;
    /**
     * A private copy of the caller's parameters; reload adds the _maf_bundle_uri entry to it.
     */
    private Map<String, Object> mParam = new HashMap<String, Object>();

    /**
     * 构造函数
     *
     * @param activity                      activity
     * @param defaultHardwareBackBtnHandler
     * @param provider                      注入信息提供者
     * @param bundleNameList                依赖的 bundle 列表
     * @param jsModuleName                  js 模块 名称
     * @param isDebug                       是否 debug
     * @param param                         参数
     * @param mainModuleName                主业务模块名称
     * @param contextObjects                透传的 Object
     * @param fragmentInstanceId            FragmentId
     * @param initLifecycleState            初始生命周期状态
     * @param loadListener                  加载监听器
     */
    NdReactRootView(Activity activity,
                    DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler,
                    IInfoProvider provider,
                    List<String> bundleNameList,
                    String jsModuleName,
                    boolean isDebug,
                    Map<String, Object> param,
                    String mainModuleName,
                    Map<String, Object> contextObjects,
                    int fragmentInstanceId,
                    LifecycleState initLifecycleState,
                    NdReactInstance.BusinessBundleLoadListener loadListener
    ) {
        super(activity);
        // The nested page parameter defaults to an empty string, so the loading view is added only
        // when the value is exactly "1".
        String showLoading = MapHelper.getStringValueByKey(param, "_maf_page_param._maf_show_loadingview", "");
        if ("1".equals(showLoading)) {
            setLoadingView();
        }
        mActivity = activity;
        mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
        mInfoProvider = provider;
        mBundleNames = bundleNameList;
        // The bundle list must not be empty; its last name becomes the file key, so ["base",
        // "biz"] gives "biz".
        mBundleFileKey = bundleNameList.get(bundleNameList.size() - 1);
        mJsModuleName = jsModuleName;
        mIsDebug = isDebug;
        mMainModuleName = mainModuleName;
        if (param != null) {
            mParam.putAll(param);
        }
        // Created before injection, because injectBridge and injectClass both write into this
        // bridge.
        mDefJsBridge = new DefJsBridge(contextObjects, fragmentInstanceId);
        // 注入自定义模块
        injectCustomModule();
        // 注入自定义函数
        injectCustomClass();

        // The instance comes from the manager's pool. The activity is attached and the lifecycle
        // is set before the bridge and parameters are bound.
        mNdReactInstance = NdReactInstanceManager.getInstance().popNdReactInstance();
        mNdReactInstance.attachActivity(mActivity);
        if (initLifecycleState == LifecycleState.RESUMED) {
            mNdReactInstance.forceLifecycleStateToResume();
        } else {
            // Any initial state other than RESUMED leaves the instance's manager in the
            // before-resume state.
            ReactHackUtils.moveToBeforeResume(mNdReactInstance.getReactInstanceManager());
        }
        mNdReactInstance.bindEnvParam(mDefJsBridge, mParam);

        registerReactInjector();

        mNdReactInstance.setDefaultHardwareBackBtnHandler(mDefaultHardwareBackBtnHandler);

        // Created here but added to this layout only when the business bundle finishes loading.
        mReactRootView = new ReactRootView(activity);
        mLoadListener = loadListener;
    }

    public void load() {
        mNdReactInstance.loadBusinessScript(mActivity, mBundleNames, mReactRootView, mMainModuleName,
                new NdReactInstance.BusinessBundleLoadListener() {
                    @Override
                    public void onBusinessBundleLoaded(final ReactRootView rootView) {
                        // The loaded view is added after the loading view, so it sits above it
                        // until the loading view is removed.
                        addView(rootView);
                        rootView.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                            @Override
                            public void onChildViewAdded(View parent, View child) {
                                // Runs for React's first child only, because the listener removes
                                // itself straight after taking away the loading view.
                                removeView(mLoadingView);
                                rootView.setOnHierarchyChangeListener(null);
                            }

                            @Override
                            public void onChildViewRemoved(View parent, View child) {

                            }
                        });
                        // The outside listener is told only after this layout has added the view.
                        if (mLoadListener != null) {
                            mLoadListener.onBusinessBundleLoaded(rootView);
                        }
                    }
                });
    }

    /**
     * 动态加载资源的重构
     *
     * @param bundleNameList
     */
    public boolean reload(ArrayList<String> bundleNameList, boolean openNewContainer) {
        // A null list is refused with false, leaving the current bundles untouched.
        if (null == bundleNameList) {
            Log.w("NdReactNative", "reload err, bundleNameList is null");
            return false;
        } else {
            Log.d("NdReactNative", "[NdReactRootView] rebuild");
        }

        boolean outdateReactApplication = false;
        // The check ignores order and duplicates. For example, [a, b] against [b, a] is not
        // outdated. [a, b] against a new list of [a, a] is also not outdated, since the sizes
        // match and every new name is present. openNewContainer forces a reload either way.
        if (mBundleNames.size() != bundleNameList.size() || !mBundleNames.containsAll(bundleNameList)
                || openNewContainer) {
            outdateReactApplication = true;
        }

        if (outdateReactApplication) {
            mBundleNames = bundleNameList;
            mBundleFileKey = bundleNameList.get(bundleNameList.size() - 1);
            // The new last bundle name is stored in mParam before load runs.
            mParam.put("_maf_bundle_uri", mBundleFileKey);
            load();
            return true;
        } else {
            return false;
        }
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        // The menu key opens the developer options only in debug mode; returning true marks the
        // key as consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && mNdReactInstance != null && mIsDebug) {
            mNdReactInstance.showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        if (mNdReactInstance != null) {
            mNdReactInstance.onBackPressed();
        }
    }

    public void onResume(Activity activity) {
        mNdReactInstance.onResume(activity, mDefaultHardwareBackBtnHandler);
    }

    public void onPause(Activity activity) {
        mNdReactInstance.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        // The React application is unmounted from the root view before the instance itself is
        // destroyed.
        mReactRootView.unmountReactApplication();
        if (mNdReactInstance != null) {
            mNdReactInstance.onDestroy(activity);
        }
    }

    /**
     * 打开硬件加速
     */
    public void onOpenHardwareAccelerate(Window window) {
        // Passing the same flag as the mask sets only the hardware acceleration bit and leaves the
        // other window flags as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * RN 业务是否加载完成
     */
    public boolean isBusinessLoaded() {
        return mNdReactInstance != null && mNdReactInstance.isBusinessLoaded();
    }

    /**
     * 注入 ndbridge 模块
     */
    protected void injectCustomModule()  {
        // Each module is injected under its own entry name; a null list or null entries are
        // skipped.
        List<IJsModule> modules = mInfoProvider.getInjectObjects();
        if (modules != null) {
            for (IJsModule module : modules) {
                injectBridge(module);
            }
        }
    }

    protected void injectBridge(IJsModule instance)  {
        if (instance != null) {
            mDefJsBridge.injectToJs(instance.getEntryName(), instance);
        }
    }

    protected void injectCustomClass() {
        // Each class is injected under its map key; entries with a null class are skipped.
        Map<String, Class<? extends IJsInstance>> clazzes = mInfoProvider.getInjectClasses();
        if (clazzes != null) {
            for (Map.Entry<String, Class<? extends IJsInstance>> entry : clazzes.entrySet()) {
                injectClass(entry.getKey(), entry.getValue());
            }
        }
    }

    protected void injectClass(String clz, Class<? extends IJsInstance> instanceCls) {
        if (instanceCls != null) {
            mDefJsBridge.injectClassToJs(clz, instanceCls);
        }
    }

    private void registerReactInjector() {
        List<ReactPackage> packages = mInfoProvider.getCustomReactPackage();
        // A null package list from the provider is replaced with an empty one. Otherwise the view
        // manager package is appended to the provider's own list.
        if (packages == null) {
            packages = new ArrayList<>();
        }
        NdReactViewManagerPackage value = new NdReactViewManagerPackage(mInfoProvider.getViewManagerCreator());
        packages.add(value);

        mNdReactInstance.tryRegisterAdditionalPackage(packages);
    }

    public String getBundleFileKey() {
        return mBundleFileKey;
    }

    public NdReactInstance getNdReactInstance() {
        return mNdReactInstance;
    }

    protected void setLoadingView() {
        // Inflated without a parent and added to fill the whole frame, so it covers the area until
        // the React content takes its place.
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
