/*
 * Host stand-in for React Native's com.facebook.react.ReactInstanceManager in the later API the
 * app's wrapper is written for (the served 0.20.1 one starts the JS engine, native code that cannot
 * run on the JVM): it makes the React context with the native modules and view managers of its
 * packages over a HostCatalystInstance, tells its listeners when the context is ready, and carries
 * the host lifecycle (resume, pause, destroy) to the context's modules. Scripts are kept, not run.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.HostCatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final String mBundleAssetName;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private final HostDevSupportManager mDevSupportManager = new HostDevSupportManager();
    private boolean mUseDeveloperSupport;
    private LifecycleState mLifecycleState;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonHandler;
    private volatile ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mApplication = builder.mApplication;
        mPackages = new ArrayList<>(builder.mPackages);
        mJSMainModulePath = builder.mJSMainModulePath;
        mBundleAssetName = builder.mBundleAssetName;
        mUseDeveloperSupport = builder.mUseDeveloperSupport;
        mLifecycleState = builder.mInitialLifecycleState != null
                ? builder.mInitialLifecycleState : LifecycleState.BEFORE_CREATE;
        mDefaultBackButtonHandler = builder.mDefaultHardwareBackBtnHandler;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Makes a new React context with the packages' modules; listeners hear of it on the main thread. */
    public void recreateReactContextInBackground() {
        // Unlike React Native, which loads the bundle and builds the context on a background
        // thread, the whole build here is posted to the main looper, and listeners are told on
        // that same pass.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setupReactContext();
            }
        });
    }

    /**
     * Unlike React Native, no root view is attached here and no JS application is started.
     */
    private void setupReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        HostCatalystInstance catalystInstance = new HostCatalystInstance();
        context.initializeWithInstance(catalystInstance);
        if (mBundleAssetName != null) {
            catalystInstance.loadScript("assets://" + mBundleAssetName);
        }
        mViewManagers.clear();
        for (ReactPackage reactPackage : mPackages) {
            addPackage(context, catalystInstance, reactPackage);
        }
        catalystInstance.initialize();
        mCurrentReactContext = context;
        if (mLifecycleState == LifecycleState.RESUMED) {
            context.onResume(mCurrentActivity);
        }
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    private void addPackage(ReactApplicationContext context, HostCatalystInstance catalystInstance,
                            ReactPackage reactPackage) {
        catalystInstance.addNativeModules(reactPackage.createNativeModules(context));
        mViewManagers.addAll(reactPackage.createViewManagers(context));
    }

    /** Adds packages to the running context (their modules are initialized at once). */
    public void registerAdditionalPackages(List<ReactPackage> packages) {
        ReactApplicationContext context = mCurrentReactContext;
        if (context == null) {
            throw new IllegalStateException("React context is not created yet");
        }
        HostCatalystInstance catalystInstance = (HostCatalystInstance) context.getCatalystInstance();
        for (ReactPackage reactPackage : packages) {
            List<NativeModule> modules = reactPackage.createNativeModules(context);
            catalystInstance.addNativeModules(modules);
            for (NativeModule module : modules) {
                module.initialize();
            }
            mViewManagers.addAll(reactPackage.createViewManagers(context));
            mPackages.add(reactPackage);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ViewManager> getViewManagers() {
        return new ArrayList<>(mViewManagers);
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public DevSupportManager getDevSupportManager() {
        return mDevSupportManager;
    }

    public boolean getUseDeveloperSupport() {
        return mUseDeveloperSupport;
    }

    public void setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    /** Resumes the context's modules; when forced, even if the state says resumed already. */
    public void moveToResumedLifecycleState(boolean force) {
        if (mLifecycleState != LifecycleState.RESUMED || force) {
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onResume(mCurrentActivity);
            }
        }
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void moveToBeforeResumeLifecycleState() {
        // Unlike React Native, which resumes and then pauses a context coming from BEFORE_CREATE,
        // only a resumed context is paused here.
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentReactContext != null) {
            mCurrentReactContext.onPause();
        }
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonHandler = defaultBackButtonImpl;
        mCurrentActivity = activity;
        moveToResumedLifecycleState(false);
    }

    public void onHostPause(Activity activity) {
        moveToBeforeResumeLifecycleState();
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            // Unlike React Native, which pauses a resumed context before destroying it, a resumed
            // context here gets onDestroy with no onPause first.
            if (mCurrentReactContext != null && mLifecycleState != LifecycleState.BEFORE_CREATE) {
                mCurrentReactContext.onDestroy();
            }
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            mCurrentActivity = null;
        }
    }

    /** With no JS side to handle the back button, the default handler does. */
    public void onBackPressed() {
        if (mDefaultBackButtonHandler != null) {
            mDefaultBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        mDevSupportManager.showDevOptionsDialog();
    }

    /** Developer support of the host: a switch and a count of the options dialogs asked for. */
    private static final class HostDevSupportManager implements DevSupportManager {
        private boolean mDevSupportEnabled;
        private Object mDevOptionsDialog;

        @Override
        public boolean getDevSupportEnabled() {
            return mDevSupportEnabled;
        }

        @Override
        public void setDevSupportEnabled(boolean isDevSupportEnabled) {
            mDevSupportEnabled = isDevSupportEnabled;
        }

        @Override
        public void showDevOptionsDialog() {
            // Unlike React Native, nothing is shown: the first call with developer support on
            // makes a marker object that is never cleared, so later calls do nothing.
            if (mDevSupportEnabled && mDevOptionsDialog == null) {
                mDevOptionsDialog = new Object();
            }
        }
    }
}
