/*
 * Implements NotificationInterface on a support-library NotificationCompat.Builder that one
 * instance keeps and updates again and again. On Android O and later, when the app also targets O
 * or later, every built notification is rebuilt against a silent channel, which is created on
 * first use. init must run before any other method, because it sets the manager, context, builder
 * and adapter flag. A null notification means the channel is blocked, and callers then skip
 * posting.
 */
package com.nd.rj.common.incrementalupdates;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.interfaces.NotificationInterface;
import com.nd.rj.common.incrementalupdates.utils.ResourceUtil;

public class NotificationApiCompat implements NotificationInterface{
	private NotificationManager mNM;
	private NotificationCompat.Builder mBuilder;
	private String mTitle;
	private Context mContext;
	private static final String APPBOX_CHANNEL_ID = "appbox_incupgrade";
	private boolean mNeedAdapter;

	@Override
	public void init(Context context, String title, int icon) {
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// mTitle must be set before initBuilder, which reads it for the content title.
		mTitle = title;
		mContext = context.getApplicationContext();

        initBuilder(mContext);

		// The channel rebuild is used only when both the device and the target SDK are at O or
		// later.
		mNeedAdapter =  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
				&& (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O);
	}

	/**
	 * Static and created once, so every later instance uses the creator, and through it the
	 * context, of the first instance that needed a channel.
	 */
	private static ChannelCreator mCreator = null;
	private void initCreator(Notification notification) {
		if(mCreator == null){
			mCreator = new ChannelCreator(){
				@SuppressLint("NewApi")
				@Override
				public NotificationChannel create(String chanelID) {
					// The channel has no lights, sound or vibration, and it does show a badge.
					String name = mContext.getResources().getString(R.string.inc_upgrade_notification_channel_name);
					NotificationChannel appBoxChannel = new NotificationChannel(APPBOX_CHANNEL_ID,
		            		name, NotificationManager.IMPORTANCE_DEFAULT);
		            appBoxChannel.enableLights(false);
		            appBoxChannel.setSound(null, null);
		            appBoxChannel.enableVibration(false);
		            appBoxChannel.setVibrationPattern(new long[]{0});
	        		appBoxChannel.setShowBadge(true);
	        		return appBoxChannel;
				}};
		}
	}

    private void initBuilder(Context context) {
        mBuilder = new NotificationCompat.Builder(context);
        // The small icon falls back to the drawable named inc_update_icon when UpgradeManager
        // returns 0.
        int icon = UpgradeManager.getNotificationSmallIcon();
        if(icon == 0){
            icon = ResourceUtil.getDrawableId(context, "inc_update_icon");
        }
        mBuilder.setContentTitle(mTitle)
                .setSmallIcon(icon)
                .setSound(null)
                .setVibrate(new long[]{0});
    }

	@Override
	public void simpleUpdate(String msg, int msgID) {
		mBuilder.setContentText(msg);
        mBuilder.setTicker(msg);

		Notification notification = getNotification();
		if(notification != null){
			mNM.notify(msgID, notification);
		}
	}

	@Override
	public void cancel(int msgID) {
		mNM.cancel(msgID);
	}

	@Override
	public void updateProgress(String msg, int msgID, long totalSize,
			long progress) {
		// The long sizes are cast to int for the determinate progress bar.
		mBuilder.setProgress((int)totalSize, (int)progress, false)
		.setContentText(msg);
		
		Notification notification = getNotification();
		if(notification != null){
			mNM.notify(msgID, notification);
		}
	}

    @SuppressLint("NewApi")
	@Override
	public Notification getNotification() {
		// Without the adapter the support-library notification is returned as built.
		Notification rawNotification = mBuilder.build();
		Notification resultNotification = rawNotification;
		if(mNeedAdapter){
			NotificationChannel channel = mNM.getNotificationChannel(APPBOX_CHANNEL_ID);
			// The channel is created only when the manager does not have it yet, so later calls
			// reuse the existing one.
			if(channel == null){
				initCreator(rawNotification);
				if(mCreator != null){
					channel = mCreator.create(APPBOX_CHANNEL_ID);
					if(channel != null){
						mNM.createNotificationChannel(channel);
					}
				}
			}
			
			// A channel the user has set to IMPORTANCE_NONE yields null. Otherwise the extras,
			// small icon and ticker are copied into a platform builder bound to the channel.
			if(channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE){
				Notification.Builder notificationBuilder = new Notification.Builder(mContext, APPBOX_CHANNEL_ID);
				notificationBuilder.setExtras(rawNotification.extras);
				int smallIcon = rawNotification.icon;
				if(smallIcon != 0){
					notificationBuilder.setSmallIcon(smallIcon);
				}
				CharSequence ticker = rawNotification.tickerText;
				if(ticker != null){
					notificationBuilder.setTicker(ticker);
				}
				resultNotification = notificationBuilder.build();
			}else{
				resultNotification = null;
			}
		}
		return resultNotification;
	}
	
	@SuppressLint("NewApi")
	interface ChannelCreator{
		NotificationChannel create(String channelID);
	}

}
