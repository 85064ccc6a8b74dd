/*
 * Runs the splash screen's startup sequence. onCreate waits for AppFactory's initial tasks,
 * records any deep-link page from CustomSchemeURIUtil, then requests storage permission on the UI
 * thread. If the permission is granted, or denied but not required by config, goNextPage opens the
 * launcher page or shows a dialog whose button closes the splash. If it is required and denied,
 * the settings screen opens, and onActivityResult retries when it returns. All state is static,
 * and onPause finishes the splash once goNextPage has navigated.
 */
package com.nd.smartcan.appfactory.delegate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

public class SplashActivityDelegate {

    private static final String TAG = "SplashActivityDelegate";
    private static final String STORAGE_PERMISSION = "must_storage_permission";
    private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";
    /**
     * These message ids are stored by onCreate so onActivityResult can restart the permission flow
     * after settings without the caller passing them again.
     */
    private static int mGotoNextPageMesage;
    private static int mConfirmMessage;
    /**
     * Request code for the settings screen; onActivityResult reacts only to results carrying it.
     */
    private static final int PERMISSION_SETTING_CODE = 2212;
    /**
     * Set by goNextPage when navigation starts; onPause finishes the splash and clears it. Because
     * it is static, it is shared across splash instances.
     */
    private static boolean isSuccessGoNext = false;

    private static AntiHijacking mAntiHijacking = new AntiHijacking();

    public SplashActivityDelegate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void onCreate(final FragmentActivity activity, final int gotoNextPageMesage, final int confirmMessage) {
        mGotoNextPageMesage = gotoNextPageMesage;
        mConfirmMessage = confirmMessage;

        Log.d("appPerformance", "动态换肤等待开始----------------------");
        // The listener may fire off the UI thread, hence the runOnUiThread below. Unfinished
        // initial tasks are logged but do not stop the flow.
        AppFactory.instance().setInitialTaskListener(new InitialTaskManager.IInitailTaskListener() {
            @Override
            public void done(boolean isAllDone) {
                Log.d("appPerformance", "IInitailTaskListener begin ----------------------");
                if (!isAllDone) {
                    Log.w(TAG, "Some initial task have not done");
                }
                // null (an invalid VIEW link) is skipped, but an empty string (no link) is still
                // passed to setSchemePage.
                String nextPage = CustomSchemeURIUtil.getSchemeUri(activity);
                if (null == nextPage) {
                    Log.w(TAG, "Custom Scheme URI不合法,走正常流程!");
                } else {
                    AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().setSchemePage(nextPage);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("appPerformance", "IInitailTaskListener runOnUiThread ----------------------");
                        requestPermission(activity, gotoNextPageMesage, confirmMessage);
                    }
                });
            }
        });
    }

    private static void requestPermission(final FragmentActivity activity, final int gotoNextPageMesage, final int confirmMessage) {
        ApfPermissionUtils.requestPermission(activity, new OnPermissionResultListener() {
            @Override
            public void onSuccess() {
                Log.d("appPerformance", "Permission onSuccess");
                goNextPage(activity, gotoNextPageMesage, confirmMessage);
            }

            @Override
            public void onFail() {
                // If storage is required, the settings dialog opens with PERMISSION_SETTING_CODE;
                // otherwise startup continues without the permission.
                if (getStorgePermission()) {
                    Log.d("appPerformance", "Permission onFail");
                    ApfPermissionUtils.showSettingDialog(activity, PERMISSION_SETTING_CODE);
                } else {
                    Log.d("appPerformance", "Permission onFail but can gotonext");
                    goNextPage(activity, gotoNextPageMesage, confirmMessage);
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_SETTING_CODE) {
            Logger.d(TAG, "settings callback mGotoNextPageMesage = " + mGotoNextPageMesage + ",mConfirmMessage = " + mConfirmMessage);
            // Asks again on return from settings, so while the permission stays denied and
            // required, the flow loops back to the settings dialog.
            requestPermission(activity, mGotoNextPageMesage, mConfirmMessage);
        }
    }

    private static boolean getStorgePermission() {
        // Defaults to required when the config manager, the main component bean or the
        // must_storage_permission property is missing.
        boolean storageFlag = true;
        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (null != iConfigManager) {
            IConfigBean bean = iConfigManager.getComponentConfigBean(MAIN_COMPONENT);
            Log.d("appPerformance", "getStorgePermission configbean = " + bean);
            if (null != bean) {
                storageFlag = bean.getPropertyBool(STORAGE_PERMISSION, true);
            }
        }
        return storageFlag;
    }

    public static void onResume(Activity activity) {
        mAntiHijacking.onResume(activity);
    }

    public static void onPause(Activity activity) {
        mAntiHijacking.onPause(activity);
        // The splash finishes only after a successful navigation and then resets the flag; after a
        // failed one it stays open under its dialog.
        if (isSuccessGoNext) {
            Log.w("SplashActivity", "onPause finish self ");
            activity.finish();
            isSuccessGoNext = false;
        }
    }

    public static void onKeyDown(int keyCode, KeyEvent event) {
        mAntiHijacking.onKeyDown(keyCode, event);
    }

    private static void goNextPage(final Activity activity, int gotoNextPageMesage, int confirmMessage) {
        Log.d("appPerformance", "动态换肤等待结束----------------------");

        AppFactory.instance().callTask(activity);
        String environment = AppFactory.instance().getEnvironment("launcher");
        // The launcher page must be non-empty and pass isValidPageUrl; otherwise the dialog branch
        // runs.
        if (!TextUtils.isEmpty(environment)
                && AppFactory.instance().isValidPageUrl(new PageUri(environment))) {
            isSuccessGoNext = true;
            DataCollection.stopMethodTracing(activity, "appFactoryPerformance", "app_life_timesplash_end_gopage_next", System.currentTimeMillis() + "");
            // Pages starting with http or local open with the application context; any other page
            // opens with the activity itself.
            if(environment.startsWith("http") || environment.startsWith("local")) {
                AppFactory.instance().goPage(activity.getApplicationContext(), environment);
            } else {
                AppFactory.instance().goPage(activity, environment);
            }
        } else {
            isSuccessGoNext = false;
            new AlertDialog.Builder(activity)
                    .setMessage(gotoNextPageMesage)
                    .setPositiveButton(confirmMessage,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if(null != dialog) {
                                        dialog.dismiss();
                                    }
                                    // Confirming the dialog finishes the splash without retrying
                                    // navigation.
                                    activity.finish();
                                }
                            }).create().show();
        }
        Log.w("appPerformance", " end SplashActivity  onPostExecute \nisSuccessGoNext: " + isSuccessGoNext);
    }


}
