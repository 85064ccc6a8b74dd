/*
 * Turns download and merge progress events from EventBus into updates of one status notification.
 * Each Downloaded event carries a byte count and a total, or a status sentinel stored in both
 * fields. onEventMainThread then shows a fixed message, cancels the notification or shows a
 * percentage bar, all under notifyId. Callers register the instance on a bus before posting events
 * and unregister it when done.
 */
package com.nd.rj.common.incrementalupdates;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.interfaces.NotificationInterface;
import com.nd.rj.common.incrementalupdates.utils.ResourceUtil;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class DownloadProgress{

	/**
	 * The one notification id used for every update and cancel here; the service also passes it to
	 * startForeground.
	 */
	public final static int notifyId = 85678;

	private NotificationInterface mNI;
	private Context mContext;
	/**
	 * Builds its own notification helper; the title is the app name followed by the update text
	 * resource, and the icon falls back to the drawable named inc_update_icon when UpgradeManager
	 * reports 0.
	 */
	public DownloadProgress(Context context, String appName){
		mContext = context;
		mNI = new NotificationApiCompat();
		int icon = UpgradeManager.getNotificationIcon();
		if(icon == 0){
			icon = ResourceUtil.getDrawableId(context, "inc_update_icon");
		}
		mNI.init(context, appName + context.getString(R.string.inc_upgrade_update_text), icon);
	}

	/**
	 * Uses the given helper as it is, so the caller must already have called init on it.
	 */
	public DownloadProgress(Context context, NotificationInterface ni){
		mContext = context;
		mNI = ni;
	}

	public void registerEvent(EventBus eventBus){
		eventBus.register(this);
	}

	public void unRegisterEvent(EventBus eventBus){
		eventBus.unregister(this);
	}

	private Class<?> getEventType(){
		return Downloaded.class;
	}

	/**
	 * EventBus calls this method by its name on the main thread. The status checks must come
	 * before the progress branch, because a sentinel would otherwise be drawn as a byte count.
	 */
	public void onEventMainThread(Downloaded downloadedProgress){
		if(downloadedProgress.isPending()){
			mNI.simpleUpdate(
					mContext.getString(R.string.inc_upgrade_prepare_text),notifyId);
		}else if(downloadedProgress.isFailed()){
			mNI.simpleUpdate(
					mContext.getString(R.string.inc_upgrade_failure_text),notifyId);
		}else if(downloadedProgress.isMerging()){
			mNI.simpleUpdate(
					mContext.getString(R.string.inc_upgrade_merging_patch),notifyId);
		}else if(downloadedProgress.isClear()){
			mNI.cancel(notifyId);
		}else{
			mNI.updateProgress(String.format(Locale.getDefault(), mContext.getString(R.string.inc_upgrade_downloading_progress), 
					percent(downloadedProgress.mDownloaded, downloadedProgress.mTotalSize)), notifyId, downloadedProgress.mTotalSize, 
					downloadedProgress.mDownloaded);
		}
	}

	/**
	 * With current 512 and total 2048 the ratio is 0.25, which formats as 25.00% in an English
	 * locale. A total of 0 makes the double division give NaN or infinity instead of throwing.
	 */
	private String percent(long current, long total) {
		double result = 1.0*current/total;
		NumberFormat nt = NumberFormat.getPercentInstance();
		nt.setMinimumFractionDigits(2);
		return nt.format(result);
	}
	
	public NotificationInterface getNotificationInterface(){
		return mNI;
	}
	

	/**
	 * Setting both fields to the same sentinel marks a status: 0 is pending, -1 failed, -2 merging
	 * and -3 clear. A real progress event with 0 of 0 bytes also reads as pending.
	 */
	public static class Downloaded{

		public Downloaded(){
			init(PENDING_STATUS);
		}

		private void init(int value){
			mDownloaded = value;
			mTotalSize = value;
		}

		public boolean isPending(){
			return judgeStatus(PENDING_STATUS);
		}

		private boolean judgeStatus(int value){
			return mDownloaded == value && mTotalSize == value;
		}

		public void setFailedStatus(){
			init(FAILED_STATUS);
		}

		public boolean isFailed(){
			return judgeStatus(FAILED_STATUS);
		}

		public void setMergeStatus(){
			init(MERGE_STATUS);
		}

		public boolean isMerging(){
			return judgeStatus(MERGE_STATUS);
		}

		public void setClearStatus(){
			init(CLEAR_STATUS);
		}

		public boolean isClear(){
			return judgeStatus(CLEAR_STATUS);
		}

		private static final int PENDING_STATUS = 0;
		private static final int FAILED_STATUS = -1;
		private static final int MERGE_STATUS= -2;
		private static final int CLEAR_STATUS= -3;
		public long mDownloaded;
		public long mTotalSize;
	}
}
