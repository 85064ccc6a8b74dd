/*
 * Wraps one ReactInstanceManager that first loads a base JavaScript bundle from assets and later
 * loads business bundles into the same running instance. createNdReactInstance builds the manager
 * with the Fresco-adjusted main package, the provider's custom packages and an NdReactPackage,
 * then starts creating the context. When the context is initialized, isInitialized is set and any
 * packages or business-load task queued in the meantime are run. loadBusinessScript runs a
 * LoadScriptTask that evaluates each bundle file on the catalyst instance, then attaches the root
 * view. Activity lifecycle calls are forwarded to the manager, and developer support is toggled
 * along with them.
 */
package com.nd.android.react.wrapper.core.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings({"unused", "TryWithIdenticalCatches"})
public class NdReactInstance implements DefaultHardwareBackBtnHandler {

    private static final String BASE_RELEASE_BUNDLE_ASSET_NAME = "app_factory/react_app/base/release/main.bundle";
    private static final String BASE_DEBUG_BUNDLE_ASSET_NAME = "app_factory/react_app/base/debug/main.bundle";

    private ReactInstanceManager mReactInstanceManager;
    private boolean isInitialized;
    private LoadScriptTask mPendingTask;
    private boolean mIsBusinessLoaded = false;
    private List<ReactPackage> mPendingAdditionalPackages;
    private DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    private boolean mNdDebuggable = false;
    private NdReactPackage mNdReactPackage;

    private NdReactInstance(Application application, IInfoProvider infoProvider, boolean debuggable) {
        // Debug and release builds read their base bundle from different asset paths.
        String baseBundleAssetName = debuggable ? BASE_DEBUG_BUNDLE_ASSET_NAME : BASE_RELEASE_BUNDLE_ASSET_NAME;
        // The instance is itself the default back-button handler, so invokeDefaultOnBackPressed
        // can delegate to whichever handler is set later. The lifecycle starts at BEFORE_CREATE.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .addPackage(new NdMainReactPackage())
                .setApplication(application)
                .setJSMainModulePath("index")
                .setBundleAssetName(baseBundleAssetName)
                .setUIImplementationProvider(new UIImplementationProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setUseDeveloperSupport(debuggable)
                .setDefaultHardwareBackBtnHandler(this)
                ;

        mNdDebuggable = debuggable;

        // Custom packages are added after the main package and before NdReactPackage, in the
        // provider's list order; a null list adds none.
        List<ReactPackage> customReactPackages = infoProvider.getCustomReactPackage();
        if (customReactPackages != null) {
            for (ReactPackage reactPackage : customReactPackages) {
                builder.addPackage(reactPackage);
            }
        }
        List<ReactViewManagerCreator> viewManagerCreators = infoProvider.getViewManagerCreator();
        // The package is kept so that bindEnvParam can hand it the bridge and parameters later.
        mNdReactPackage = new NdReactPackage(viewManagerCreators);
        builder.addPackage(mNdReactPackage);

        mReactInstanceManager = builder.build();
        // Stays false until the context-initialized callback registered in loadBaseBundle runs.
        isInitialized = false;
    }

    static NdReactInstance createNdReactInstance(Application application, IInfoProvider infoProvider, boolean debuggable, final NdReactInstanceManager.NdReactInstanceEventListener l) {
        NdReactInstance ndReactInstance = new NdReactInstance(application, infoProvider, debuggable);
        // Creating the context starts here, so the instance may be returned before it is ready;
        // the listener reports when it is initialized.
        ndReactInstance.loadBaseBundle(l);
        return ndReactInstance;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public void attachActivity(Activity activity) {
        ReactHackUtils.setCurrentActivity(mReactInstanceManager, activity);
    }

    public void forceLifecycleStateToResume() {
        ReactHackUtils.moveResume(mReactInstanceManager, true);
    }

    public void bindEnvParam(IBridge bridge, Map<String, Object> param) {
        mNdReactPackage.bindEnv(bridge, param);
    }

    // Packages that arrive before the React context exists are stored and registered from
    // onReactContextInitialized. A second call before then replaces the stored list instead of
    // adding to it.
    public void tryRegisterAdditionalPackage(final List<ReactPackage> additionalPackages) {
        if (mReactInstanceManager.getCurrentReactContext() == null) {
            mPendingAdditionalPackages = additionalPackages;
            Log.w("NdReactNative", "ReactContext未完成初始化，延迟注入ReactPackage时机推后");
        } else {
            registerAdditionalPackage(additionalPackages);
        }
    }

    // Reflection and JSON failures are printed and swallowed, so a failed registration leaves the
    // packages unregistered and the caller is not told.
    private void registerAdditionalPackage(List<ReactPackage> additionalPackages) {
        try {
            ReactHackUtils.registerAdditionalPackages(mReactInstanceManager, additionalPackages);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Has an effect only for debuggable instances. While dev support is off, the dev options
    // dialog is set to null through ReactHackUtils before the flag changes.
    public void setDevSupportEnabled(boolean isDevSupportEnabled) {
        if (mNdDebuggable) {
            DevSupportManager devSupportManager = mReactInstanceManager.getDevSupportManager();
            if (!devSupportManager.getDevSupportEnabled()) {
                ReactHackUtils.setDevOptionsDialog2Null(devSupportManager);
            }
            devSupportManager.setDevSupportEnabled(isDevSupportEnabled);
        }
    }

    public void loadOtherJsBundles(List<String> filePath) {
        Assertions.assertNotNull(filePath);
    }


    public void setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler) {
        mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
    }

    public void loadBusinessScript(
            Context context,
            List<String> filePaths,
            final ReactRootView reactRootView,
            final String jsModuleName,
            final BusinessBundleLoadListener l) {

        // Developer support is off while the base bundle loads and is set back to the debuggable
        // flag here for business bundles.
        ReactHackUtils.setUseDeveloperSupport(mReactInstanceManager, mNdDebuggable);

        // Only one business load is tracked. A newer call cancels an earlier task that has not
        // finished, and that task's onPostExecute then skips its listener.
        if (mPendingTask != null && mPendingTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPendingTask.cancel(true);
        }
        // The wrapper ignores the null view that LoadScriptTask passes. It uses the reactRootView
        // given here: it sets the view's module name and attaches it to the manager before calling
        // the caller's listener.
        mPendingTask = new LoadScriptTask(context, filePaths, new BusinessBundleLoadListener() {
            @Override
            public void onBusinessBundleLoaded(ReactRootView ndReactRootView) {
                ReactHackUtils.setJsModuleName(reactRootView, jsModuleName);
                ReactHackUtils.attachReactInstanceManager(reactRootView, mReactInstanceManager);
                mIsBusinessLoaded = true;
                l.onBusinessBundleLoaded(reactRootView);
                Log.d("NdReactNative", "businessBundle is loaded");
            }
        });
        // Before initialization the task stays PENDING, and onReactContextInitialized starts it
        // instead.
        if(isInitialized) {
            mPendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public boolean isBusinessLoaded() {
        return mIsBusinessLoaded;
    }

    private void loadBaseBundle(final NdReactInstanceManager.NdReactInstanceEventListener l) {
        ReactHackUtils.setUseDeveloperSupport(mReactInstanceManager, false);
        // On initialization the steps run in order: mark the instance initialized, register queued
        // packages, notify the listener, then start a business load that has not begun. Business
        // scripts therefore run after the extra packages are in place. The listener removes
        // itself, so this runs once.
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                Log.d("NdReactNative", "onReactContextInitialized");
                isInitialized = true;
                //context inited, can register additional packages now.
                if (mPendingAdditionalPackages != null) {
                    registerAdditionalPackage(mPendingAdditionalPackages);
                }

                if (l != null) {
                    l.onInstanceInitialized(NdReactInstance.this);
                }

                if (mPendingTask != null && mPendingTask.getStatus() == AsyncTask.Status.PENDING) {
                    mPendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                mReactInstanceManager.removeReactInstanceEventListener(this);
            }
        });
        ReactHackUtils.recreateReactContextInBackgroundInner(mReactInstanceManager);
    }

    // React calls this when JavaScript does not handle the back press. Without a handler set
    // through setDefaultHardwareBackBtnHandler, it does nothing.
    @Override
    public void invokeDefaultOnBackPressed() {
        if (mDefaultHardwareBackBtnHandler != null) {
            mDefaultHardwareBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        mReactInstanceManager.showDevOptionsDialog();
    }

    public void onBackPressed() {
        mReactInstanceManager.onBackPressed();
    }

    // Dev support is turned off on pause and on again on resume; this only matters for debuggable
    // instances.
    public void onPause(Activity activity) {
        mReactInstanceManager.onHostPause(activity);
        setDevSupportEnabled(false);
    }

    public void onResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackHandler) {
        mReactInstanceManager.onHostResume(activity, defaultBackHandler);
        setDevSupportEnabled(true);
    }

    @UiThread
    public void onDestroy(Activity activity) {
        // Cancelling here means an unfinished business load won't call its listener after destroy,
        // because onPostExecute checks isCancelled.
        if (mPendingTask != null) {
            mPendingTask.cancel(true);
        }
        mReactInstanceManager.onHostDestroy(activity);
    }

    public LifecycleState getLifecycleState() {
        return mReactInstanceManager.getLifecycleState();
    }

    // Evaluates each bundle path, in list order, on the thread pool against the manager's current
    // catalyst instance. It then reports completion on the main thread unless it was cancelled.
    private final class LoadScriptTask extends AsyncTask<Void, Void, Void> {

        private List<String> mJsBundlePaths = new ArrayList<>();
        private BusinessBundleLoadListener mBusinessBundleLoadListener;
        private Context mContext;

        public LoadScriptTask(
                Context context,
                List<String> jsBundlePaths,
                BusinessBundleLoadListener l) {
            mContext = context;
            mJsBundlePaths = jsBundlePaths;
            mBusinessBundleLoadListener = l;
        }

        @Override
        protected void onPreExecute() {
            Log.d("NdReactNative", "businessBundle is loading...   path:" + mJsBundlePaths);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Needs an initialized context; the task is only started once isInitialized is true or
            // from the initialization callback.
            CatalystInstance catalystInstance = ReactHackUtils.getCatalystInstance(mReactInstanceManager);
            for (String bundlePath : mJsBundlePaths) {
                ReactHackUtils.loadBusinessScript(mContext, catalystInstance, bundlePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                // Passes null; the wrapper in loadBusinessScript puts in the real root view.
                mBusinessBundleLoadListener.onBusinessBundleLoaded(null);
            }
        }
    }

    @SuppressWarnings("unused")
    public interface BusinessBundleLoadListener {

        @UiThread
        void onBusinessBundleLoaded(ReactRootView reactRootView);
    }

}
