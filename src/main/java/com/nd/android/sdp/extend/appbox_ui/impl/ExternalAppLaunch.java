/*
 * Launches a native Android app configured in an app-box item: _launchApp reads the package name
 * from the item's platform config, checks whether that package is installed, and then starts it,
 * offers an upgrade when the installed versionCode is below the configured version, or offers an
 * install when it is missing. Install and upgrade both go through popupUpdateDialog, which builds
 * an UpgradeInfo (full package URL, optional patch, version note) and shows UpgradeManager's
 * dialog. Starting the app resolves an explicit component, either the configured view activity or
 * the package's launcher activity, and passes an optional parameter string as an intent extra.
 * When the caller is AppboxActivity and the note must come from its note URL, that activity loads
 * it into the open dialog.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppVerInfo;
import com.nd.android.appbox.model.PacketLaunchInfo;
import com.nd.android.appbox.model.PlatformCfg;
import com.nd.android.sdp.extend.appbox_ui.activity.AppboxActivity;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.rj.common.incrementalupdates.UpgradeDialog;
import com.nd.rj.common.incrementalupdates.UpgradeManager;
import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.util.List;
import java.util.Map;

import utils.urlParam.UrlMacroparameterUtils;

/**
 * 外部应用实现方式
 *
 */
public class ExternalAppLaunch extends AbsAppLaunch {

    static private final String TAG = "ExternalAppLaunch";

    /**
     * Address prefix for a content-service dentry; popupUpdateDialog strips it and asks CsManager
     * for the real download URL.
     */
    public static final String DENTRY_PROTOCOL = "dentry://";

    /**
     * Intent extra key under which startTargetApp hands the resolved packetParam string to the
     * launched app; it is omitted when that string is empty.
     */
    public static final String EXTERN_APP_PARAM = "externAppParam";

    public ExternalAppLaunch() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true when a dialog was shown or a launch was attempted; returns false after a toast
     * when the config is unusable, when a configured version of 0 is treated as a config error, or
     * when an uninstalled app has no version info.
     */
    @Override
    protected boolean _launchApp(Context context, final AppCategoryItem app, Map<String, String> mapExt) {
        boolean bRet = false;
        final PacketLaunchInfo launchInfo = getPacketLaunchInfo(context, app);
        if (launchInfo != null) {
            if (app.getVersion() == 0) {
                AppUtil.showToast(context, R.string.appbox_tip_app_cfg_vercode_error);
            } else {
                PackageInfo packageInfo = AppUtil.getInstalledPackage(context, launchInfo.pkg);
                // An installed package goes to the version check, a missing one to the install
                // prompt.
                bRet = packageInfo == null ? handleUnInstalledApp(context, app) : handleInstalledApp(context, packageInfo, app, launchInfo);
            }
        }
        return bRet;
    }

    /**
     * Returns null on any config failure, each case showing its own toast and log line. pkg is
     * checked separately from packetName because it is what the PacketLaunchInfo constructor
     * produced, not the raw string.
     */
    private PacketLaunchInfo getPacketLaunchInfo(Context context, AppCategoryItem app) {
        PacketLaunchInfo launchInfo = null;
        PlatformCfg platformCfg = app.getPlatformCfg();
        if (platformCfg == null) {
            AppUtil.showToast(context, R.string.appbox_tip_app_cfg_error);
            Logger.e(TAG, "应用配置的platformCfg为空");
        } else {
            String packet_name = platformCfg.packetName;
            if (TextUtils.isEmpty(packet_name)) {
                AppUtil.showToast(context, R.string.appbox_tip_app_cfg_pkgname_error);
                Logger.e(TAG, "应用配置的platformCfg.packetName为空");
            } else {
                launchInfo = new PacketLaunchInfo(packet_name);
                if (TextUtils.isEmpty(launchInfo.pkg)) {
                    AppUtil.showToast(context, R.string.appbox_tip_app_cfg_pkgname_error);
                    Logger.e(TAG, "应用配置的launchInfo.pkg为空");
                    launchInfo = null;
                }
            }
        }
        return launchInfo;
    }

    /**
     * Compares the installed versionCode with the configured version. For example, installed 5 and
     * configured 7 shows the upgrade dialog, while installed 7 or higher starts the app directly.
     * The installed APK's sourceDir becomes the upgrade's appPath. It always returns true.
     */
    private boolean handleInstalledApp(Context context, PackageInfo packageInfo, AppCategoryItem app, PacketLaunchInfo launchInfo) {
        String appLocalPath = packageInfo.applicationInfo.sourceDir;
        if (packageInfo.versionCode < app.getVersion()) {   // 提示更新
            showUpdateDialog(context, app, appLocalPath, launchInfo);
        } else {    // 启动新应用进入app
            startTargetApp(context, launchInfo, app);
        }
        return true;
    }

    /**
     * Without AppVerInfo no install dialog can be built, so the launch fails here rather than in
     * popupUpdateDialog.
     */
    private boolean handleUnInstalledApp(Context context, AppCategoryItem app) {
        boolean bRet;

        if (app.getAppVerInfo() == null) {
            AppUtil.showToast(context, R.string.appbox_tip_app_cfg_error);
            Logger.e(TAG, "APK未安装，且未找到版本信息");
            bRet = false;
        } else {            // 提示安装
            showInstallDialog(context, app);
            bRet = true;
        }

        return bRet;
    }

    /**
     * Install uses the same dialog with no local path, isInstalled false and no negative button,
     * so there is no installed version to fall back to.
     */
    private void showInstallDialog(Context context, AppCategoryItem app) {
        popupUpdateDialog(context, app, null, false, null);
    }

    /**
     * 提示升级
     *
     * @param context 上下文
     * @param app app
     * @param yaoPath 路径
     * @param launchInfo  启动信息
     * */
    private void showUpdateDialog(final Context context, final AppCategoryItem app, String yaoPath, final PacketLaunchInfo launchInfo) {

        // The negative button opens the currently installed version and closes the dialog. It is
        // null, so there is no bypass, when the upgrade is forced (isForce == 1) or there is no
        // version info.
        final DialogInterface.OnClickListener negativeButtonListener =
                app.getAppVerInfo() == null || app.getAppVerInfo().isForce == 1 ?
                        null : new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startTargetApp(context, launchInfo, app);
                        dialog.dismiss();
                    }
                };
        popupUpdateDialog(context, app, yaoPath, true, negativeButtonListener);
    }

    /** 弹出应用安装或更新对话框 */
    private void popupUpdateDialog(Context context, AppCategoryItem app, String yaoPath, boolean isInstalled,
                                   DialogInterface.OnClickListener negativeButtonListener) {

        AppVerInfo appVerInfo = app.getAppVerInfo();

        // 判断当前是否需要弹出更新提示框
        int errMsgId = 0;

        // Checks run in order and the first failure picks the toast; the network check comes last,
        // so a config error is reported even when offline.
        if (appVerInfo == null) {
            errMsgId = R.string.appbox_tip_app_cfg_error;
        } else if (TextUtils.isEmpty(appVerInfo.verName)) {
            errMsgId = R.string.appbox_tip_app_cfg_vername_error;
        } else if (!Tools.isNetworkAvailable(context)) {
            errMsgId = R.string.appbox_network_error_to_set_network;
        }

        if (errMsgId != 0)
        {   // 有错误，直接返回
            AppUtil.showToast(context, errMsgId);
            return;
        }

        final UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setNewestVersionCode(app.getVersion());
        upgradeInfo.setNewestVersionName(appVerInfo.verName);

        // hasNote ends false only when noteUrl is set and note is empty. In that case the dialog
        // shows a loading placeholder and the note is fetched later. With an empty noteUrl the raw
        // note is used even if empty, and no fetch happens.
        boolean hasNote = true;
        if (TextUtils.isEmpty(appVerInfo.note)) {
            hasNote = false;
        }

        String note;

        if (TextUtils.isEmpty(appVerInfo.noteUrl)) {
            note = appVerInfo.note;
            hasNote = true;
        } else if (!hasNote) {
            note = context.getString(R.string.appbox_version_note_loading);
        } else {
            note = appVerInfo.note;
        }

        upgradeInfo.setNewestVersionHistory(note);
        upgradeInfo.setBetaFlag(appVerInfo.isBeta == 1);
        upgradeInfo.setForceFlag(appVerInfo.isForce == 1);

        // The item address gets its URI parameters and component macros replaced before it is used
        // as the full-package download URL.
        String url = getUri(replaceUriParam(app.getAddress(), app));
        url = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(context, url);

        // An empty URL leaves no full package, so the dialog may carry only the patch.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(DENTRY_PROTOCOL)) {
                url = CsManager.getDownCsUrlByRangeDen(
                        url.substring(DENTRY_PROTOCOL.length(), url.length()));
            } else if (!WebViewActivity.isValidUrl(url)) {
                AppUtil.showToast(context, R.string.appbox_tip_app_cfg_url_error);
                Logger.e(TAG, "url格式有问题：" + url);
                return ;
            }
            com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo piFull =
                    new com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo();
            piFull.setPackageUrl(url);
            piFull.setPackageMd5(appVerInfo.md5);
            piFull.setPackageSize(appVerInfo.size);
            upgradeInfo.setFullPackageInfo(piFull);
        }

        // An incremental patch is added only when configured, with its own URL, MD5 and size.
        if (appVerInfo.patch != null)
        {
            com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo piPatch =
                    new com.nd.rj.common.incrementalupdates.serverinterface.PackageInfo();
            piPatch.setPackageUrl(appVerInfo.patch.url);
            piPatch.setPackageMd5(appVerInfo.patch.md5);
            piPatch.setPackageSize(appVerInfo.patch.size);
            upgradeInfo.setIncrementalPackageInfo(piPatch);
        }

        ManualUpgradeParam manualUpgradeParam = new ManualUpgradeParam();
        manualUpgradeParam.appName = app.getName();
        manualUpgradeParam.appPath = yaoPath;
        manualUpgradeParam.upgradeInfo = upgradeInfo;
        // appInstalled tells the upgrade dialog whether this is an install (false) or an upgrade
        // of the APK at appPath (true).
        manualUpgradeParam.appInstalled = isInstalled;

        // When no MD5 is configured, an MD5 of the package URL joined with the version code is
        // passed instead, e.g. URL plus "12" for version 12. getFullPackageInfo() is null when no
        // URL was set above.
        String otherMD5 = "";
        if (upgradeInfo.getFullPackageInfo() != null
                && TextUtils.isEmpty(upgradeInfo.getFullPackageInfo().getPackageMd5())) {
            otherMD5 = AppUtil.strToMD5(upgradeInfo.getFullPackageInfo().getPackageUrl() + upgradeInfo.getNewestVersionCode());
        }

        UpgradeDialog upgradeDialog = UpgradeManager.popupUpgradeDialog(context,
                manualUpgradeParam, negativeButtonListener, otherMD5);

        upgradeDialog.setTag(app.getId());

        // The async note load and the dismiss listener are attached only when the context is
        // AppboxActivity; in any other context the loading placeholder stays as the note.
        if (context instanceof AppboxActivity) {
            AppboxActivity appboxActivity = (AppboxActivity) context;
            if (!hasNote) {
                appboxActivity.onAsyncLoadVersionNote(app, upgradeDialog);
                upgradeDialog.setOnDismissListener(appboxActivity);
            }
        }
    }

    /**
     * Builds an explicit intent and starts it from the application context. If no component can be
     * resolved, only a toast is shown.
     */
    private void startTargetApp(Context context, PacketLaunchInfo launchInfo, AppCategoryItem pApp) {
        Intent intent = new Intent();
        String externAppParam = getExternAppParam(context, pApp);
        if (!TextUtils.isEmpty(externAppParam)) {
            intent.putExtra(EXTERN_APP_PARAM, externAppParam);
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the start below uses the application context,
        // which Android allows only with a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = context.getPackageManager();

        // With no view configured, the package's launcher activities are queried and the first
        // match is used.
        if (TextUtils.isEmpty(launchInfo.view)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(launchInfo.pkg);
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
            if (apps != null && !apps.isEmpty()) {
                ResolveInfo ri = apps.iterator().next();
                if (ri != null) {
                    String packageName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;
                    ComponentName cn = new ComponentName(packageName, className);
                    intent.setComponent(cn);
                }
            }
        } else {
            // With a view configured, getActivityInfo confirms the activity exists before it is
            // targeted with ACTION_VIEW.
            intent.setAction(Intent.ACTION_VIEW);
            ComponentName componentName = new ComponentName(launchInfo.pkg, launchInfo.view);
            try {
                pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                intent.setComponent(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                // If that activity is not found, the intent switches to ACTION_MAIN with the
                // launcher category and takes the package's first launcher activity, as in the
                // no-view case.
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER); // 第三方应用未注册“可查看（Intent.ACTION_VIEW）”
                intent.setPackage(launchInfo.pkg);
                List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                if (apps != null && !apps.isEmpty()) {
                    ResolveInfo ri = apps.get(0);
                    if (ri != null) {
                        String packageName = ri.activityInfo.packageName;
                        String className = ri.activityInfo.name;
                        ComponentName cn = new ComponentName(packageName, className);
                        intent.setComponent(cn);
                    }
                }
                Logger.e(TAG, e.getMessage());
            }
        }

        // A null component means neither the view nor a launcher activity resolved, so nothing is
        // started.
        if (intent.getComponent() == null) {
            AppUtil.showToast(context, R.string.appbox_tip_app_cfg_error);
        } else {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when no application context is available.
            if (appContext == null) appContext = context;
            securityStartActivity(appContext, intent);
        }
    }

    /**
     * Returns packetParam after URI parameter replacement and component macro substitution. With a
     * null app or platform config, substitution runs on an empty string. The result is logged at
     * info level.
     */
    @NonNull
    private String getExternAppParam(Context context, AppCategoryItem pApp)
    {
        String externAppParam = "";
        if (pApp != null && pApp.getPlatformCfg() != null)
        {
            externAppParam = pApp.getPlatformCfg().packetParam;
            externAppParam = getUri(replaceUriParam(externAppParam, pApp));
        }
        externAppParam = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(context, externAppParam);

        Logger.i(TAG, "getExternAppParam() returned: " + externAppParam);
        return externAppParam;
    }

    /**
     * Contract for loading a version note asynchronously into an upgrade dialog that is already
     * shown; it has the same signature popupUpdateDialog calls on AppboxActivity.
     */
    public interface Callback
    {
        void onAsyncLoadVersionNote(AppCategoryItem app, UpgradeDialog upgradeDialog);
    }
}
