/*
 * Picks a launcher from the app's numeric type and runs it: 1 maps to WebAppLaunch, 2 to
 * CmpAppLaunch, 3 to SelfAppLaunch and 4 to ExternalAppLaunch. A null context or app, or any other
 * type, returns false.
 */
package com.nd.android.sdp.extend.appbox_ui.proxy;

import android.content.Context;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.impl.CmpAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.impl.ExternalAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.impl.SelfAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.impl.WebAppLaunch;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class AppLaunchAgency
{

	private static String TAG = "AppLaunchAgency";

	public AppLaunchAgency() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 使用该方法启动应用
	 * 
	 * @param app
	 *            需要启动的应用
	 */
	public static boolean launchApp(Context context, AppCategoryItem app) {
		// Passes null extras; AbsAppLaunch.launchApp forwards them unchanged to the subclass.
		return AppLaunchAgency.launchApp(context, app, null);
	}

	/**
	 * 使用该方法启动应用，按应用类型选择启动方式
	 * @param app 需要启动的应用
	 */
	public static boolean launchApp(Context context, AppCategoryItem app, Map<String,String> mapExt){
		boolean bLaunchResult = false;
		if (context != null && app != null) 
		{
			// A fresh launcher is created on every call, so no state carries over between
			// launches.
			AbsAppLaunch launch = null;
			switch (app.getType()) {
				case 2:
					launch = new CmpAppLaunch();
					break;
				case 1:
					launch = new WebAppLaunch();
					break;
				case 4:
					launch = new ExternalAppLaunch();
					break;
				case 3:
					launch = new SelfAppLaunch();
					break;
				default:
					// Unknown types are logged and return false without creating any launcher.
					Logger.e(TAG, "App类型错误，错误类型为：" + app.getType());
					return bLaunchResult;
			}

			bLaunchResult = launch.launchApp(context, app, mapExt);
		}
		return bLaunchResult;
	}
}
