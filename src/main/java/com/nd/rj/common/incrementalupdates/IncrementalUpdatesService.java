/*
 * Runs an app upgrade on the IntentService worker thread, from the download to the start of the
 * installer. It downloads either a full package or a patch. A patch is applied to a cached copy of
 * the installed APK, and the result is checked against the expected MD5. Progress and results go
 * to the default EventBus as events for DownloadProgress and UpdateStatusTip. Both are
 * unregistered after a delay once a path ends. While an intent is being handled, UpgradeManager's
 * update state is true, and the force flag is exposed to bound clients through the
 * UpdateServiceState binder.
 */
package com.nd.rj.common.incrementalupdates;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.nd.android.file.provider.NdFileProvider;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.aidl.UpdateServiceState;
import com.nd.rj.common.incrementalupdates.interfaces.NotificationInterface;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeImpl;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInterface;
import com.nd.rj.common.incrementalupdates.utils.LogUtil;
import com.nd.rj.common.incrementalupdates.utils.ResourceUtil;
import com.nd.rj.common.incrementalupdates.utils.Storage;
import com.nd.rj.common.incrementalupdates.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class IncrementalUpdatesService extends IntentService {
	public static final String TAG = IncrementalUpdatesService.class.getSimpleName();

    public IncrementalUpdatesService() {
        super("IncrementalUpdatesService");
    }

    private boolean mIsForceUpdate;
    /**
     * Bound clients read the force flag of the intent being handled; it is false between intents.
     */
    private UpdateServiceState.Stub mState = new UpdateServiceState.Stub(){
		@Override
		public boolean isForceUpdate() throws RemoteException {
			return mIsForceUpdate;
		}};

	@Override
	public IBinder onBind(Intent arg0) {
		return mState;
	}

    @Override
    protected void onHandleIntent(Intent intent) {
        // The finally block always clears the state, even when updateApp throws.
        UpgradeManager.setUpdateState(true);
        try {
		    String appName = intent.getStringExtra("app_name");
		    UpgradeInfo upgradeInfo = intent.getParcelableExtra("update_info");
		    String appPath = intent.getStringExtra("app_path");
		    String appMD5 = intent.getStringExtra("app_MD5");
            mIsForceUpdate = upgradeInfo.isForce();
		    // A missing MD5 extra is passed on as an empty string.
		    updateApp(this, appName, appPath,
		    		upgradeInfo, appMD5 == null ? "" : appMD5);
		} catch (Exception e) {
			if(e != null){
				e.printStackTrace();
				Log.e(TAG, e.getLocalizedMessage());
			}
		} finally {
            UpgradeManager.setUpdateState(false);
            //恢复默认配置.
            mIsForceUpdate = false;
        }
    }


	/**
	 * main function
	 * @param context
	 * @param appName app name
	 * @param installedAppPath 提供已安装的app的路径,若为空则自动判断
	 * @param upgradeInfo 升级信息
	 */
	private void updateApp(Context context, String appName, String installedAppPath, 
			final UpgradeInfo upgradeInfo, String appOtherMD5){
		// Invalid input returns at once, before any listener is registered or any event is posted.
		if(TextUtils.isEmpty(appName) || upgradeInfo == null || !upgradeInfo.isObjectValid()){
			return;
		}
		Storage.clearCheckInfo(context);
		EventBus eventBus = EventBus.getDefault();
		UpdateStatusTip updateStatusTip = new UpdateStatusTip(context);
		updateStatusTip.registerEvent(eventBus);
		// Starts the service in the foreground with the notification that progress updates then
		// reuse.
		NotificationInterface nti = getNotifi(this, appName);
		final DownloadProgress downloadProgress = new DownloadProgress(this, nti);
		
		downloadProgress.registerEvent(eventBus);
		// A new Downloaded is in the pending state, so the notification first shows the prepare
		// text.
		eventBus.post(new DownloadProgress.Downloaded());

		if(!Utils.isExternalStorageWriteable()){
			failedProcess(eventBus, upgradeInfo.isForce());
			postEvent(eventBus, 
					UpdateStatus.EXTERNAL_STORAGE_NOT_WRITEABLE, downloadProgress, updateStatusTip);
			return;
		}

		File upgradeCacheDir = getUpgradeCacheDir();
		LogUtil.d(TAG, "upgrade cache file path:" + upgradeCacheDir.getAbsolutePath());
		UpgradeInterface.DownloadFileResult filePath = new UpgradeImpl().downloadUpgradeFileWithMD5(
				upgradeCacheDir.getAbsolutePath(),
				upgradeInfo, eventBus, appOtherMD5);

		// Set only on success paths; each failure path returns before it is used.
		String newVersionApkPath = "";;
		if(filePath == null || !filePath.isObjectValid()){
			failedProcess(eventBus, upgradeInfo.isForce());
			postEvent(eventBus, 
					UpdateStatus.DOWNLOAD_FAILED, downloadProgress, updateStatusTip);
			return;
		}else{
			String apkPatchFile = filePath.getFilePath();
			if(filePath.isFullPackage()){
				newVersionApkPath = apkPatchFile;
			}else{
				// Marks the merging phase in the notification while the patch is applied.
				DownloadProgress.Downloaded mergingProgress = new DownloadProgress.Downloaded();
				mergingProgress.setMergeStatus();
				eventBus.post(mergingProgress);

				File appFile = null;
				String appPath = null;
				// An empty installedAppPath means the installed APK is looked up through Utils.
				if(TextUtils.isEmpty(installedAppPath)){
					appPath = Utils.getInstalledApkPath(context);
				}else{
					appPath = installedAppPath;
				}

				if(TextUtils.isEmpty(appPath)){
					failedProcess(eventBus, upgradeInfo.isForce());
					postEvent(eventBus, UpdateStatus.SRC_APK_NOT_FOUND, downloadProgress, updateStatusTip);
					return;
				}else{
					appFile = new File(appPath);
				}

				// The patch is applied to a copy in the cache directory, and any file left from an
				// earlier run is removed first.
				File copyedFile = new File(upgradeCacheDir, appFile.getName());
				copyedFile.delete();
				try {
					Utils.copyFile(appFile, copyedFile, true);
				} catch (IOException e) {
					failedProcess(eventBus, upgradeInfo.isForce());
					postEvent(eventBus, UpdateStatus.COPY_FILE_FAILED, downloadProgress, updateStatusTip);
					return;
				}

				String newApkMD5 = upgradeInfo.getFullPackageInfo().getPackageMd5();
				// The merged APK is named after the expected MD5 of the full package, and any
				// stale file of that name is deleted.
				File newApkPath = new File(upgradeCacheDir, newApkMD5);
				newApkPath.delete();

				File apkPathFile = new File(apkPatchFile);
				try {
					ApplyPatch.applyPatch(copyedFile.getAbsolutePath(), apkPathFile.getAbsolutePath(),
							newApkPath.getAbsolutePath());
				} catch (Exception e) {
					failedProcess(eventBus, upgradeInfo.isForce());
					postEvent(eventBus, UpdateStatus.APPLY_PATCH_FAILED, downloadProgress, updateStatusTip);
					// On a failed patch, both inputs are removed so the cache keeps no partial
					// files.
					apkPathFile.delete();
					copyedFile.delete();
					return;
				}

				apkPathFile.delete();
				copyedFile.delete();

				// The merged file must match the full package MD5, compared case-insensitively,
				// before it is installed; on a mismatch it is deleted.
				String newFileMD5 = Utils.getFileMD5(newApkPath);
				if(!newFileMD5.equalsIgnoreCase(newApkMD5)){
					failedProcess(eventBus, upgradeInfo.isForce());
					postEvent(eventBus, UpdateStatus.MD5_CHECK_FAILS, downloadProgress, updateStatusTip);
					newApkPath.delete();
					return;
				}else{
					newVersionApkPath = newApkPath.getAbsolutePath();
				}
			}
		}

		// The clear event cancels the progress notification before the installer starts.
		DownloadProgress.Downloaded clearProgress = new DownloadProgress.Downloaded();
		clearProgress.setClearStatus();
		eventBus.post(clearProgress);

		unRegisterHelper(eventBus, downloadProgress, updateStatusTip);

		installApk(newVersionApkPath);
	}

	/**
	 * Posts the final status, then schedules the listeners to unregister.
	 */
	private void postEvent(EventBus eventBus, UpdateStatus status, 
			DownloadProgress downloadProgress, UpdateStatusTip updateStatusTip){
		eventBus.post(status);
		unRegisterHelper(eventBus, downloadProgress, updateStatusTip);
	}

	//用于将注册的事件注销
	private void unRegisterHelper(final EventBus eventBus, 
			final DownloadProgress downloadProgress, final UpdateStatusTip updateStatusTip){
		// Unregistering runs 2000 ms later on a new Timer thread. This lets main-thread deliveries
		// of the events just posted reach their subscribers before they are removed.
		TimerTask timerTask = new TimerTask(){

			@Override
			public void run() {
				downloadProgress.unRegisterEvent(eventBus);
				updateStatusTip.unRegisterEvent(eventBus);
			}};
			new Timer().schedule(timerTask, 2000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the foreground notification when the service stops.
		stopForeground(true);
	}

	/**
	 * A forced upgrade that fails stores -1 through Storage.saveAutoCheckCtrl. Then a failed event
	 * is posted, so the notification shows the failure text.
	 */
	private void failedProcess(EventBus eventBus, boolean isForceUpgrade){
		if(isForceUpgrade){
			Storage.saveAutoCheckCtrl(this, -1L);
		}
		DownloadProgress.Downloaded failedValue = new DownloadProgress.Downloaded();
		failedValue.setFailedStatus();
		eventBus.post(failedValue);
	}

	private File getUpgradeCacheDir(){
		String cacheDir = Utils.getSDCardCacheDir(this);
		// An empty cache path is only logged; the upgrade directory is still built from it.
		if(TextUtils.isEmpty(cacheDir)){
			LogUtil.d(TAG, "can not get cache file");
		}

		File file = new File(cacheDir, "upgrade");
		if(!file.exists()){
			file.mkdirs();
		}

		return file;
	}

	private void installApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// NEW_TASK is needed to start an activity from a Service context, and the read grant lets
		// the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		String apkType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
		intent.setDataAndType(
				NdFileProvider.convertToProviderUri(this, Uri.parse("file://" + apkPath)),
				apkType);
		startActivity(intent);
	}

	/**
	 * Builds the notification helper and moves the service into the foreground. startForeground is
	 * skipped when getNotification returns null, for example when the channel is blocked, and any
	 * exception there is only logged.
	 */
	public NotificationInterface getNotifi(Context context, String appName) {
		int icon = UpgradeManager.getNotificationIcon();
		if(icon == 0){
			icon = ResourceUtil.getDrawableId(context, "inc_update_icon");
		}

		NotificationInterface mNI = new NotificationApiCompat();
		mNI.init(context, appName + context.getString(R.string.inc_upgrade_update_text), icon);
		try {
			Notification notification = mNI.getNotification();
			if (notification != null) {
				startForeground(DownloadProgress.notifyId, notification);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "error:" + e.getLocalizedMessage());
		}
		return mNI;
	}

	public static void startService(Context context, String mAppName, String mAppPath, UpgradeInfo mUpgradeInfo, String appOtherMD5) {
		Intent intent = new Intent(context, IncrementalUpdatesService.class);
		intent.putExtra("app_name", mAppName);
		intent.putExtra("update_info", mUpgradeInfo);
		intent.putExtra("app_path", mAppPath);
		// The MD5 extra is added only when it is non-empty; onHandleIntent turns its absence into
		// "".
		if (!TextUtils.isEmpty(appOtherMD5)) {
			intent.putExtra("app_MD5", appOtherMD5);
		}
		//android8.0及以上版本,若是使用IntentService,必须使用startForegroundService方法
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}
}
