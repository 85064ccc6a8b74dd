/*
 * Launch strategy for locally implemented app-box apps; its _launchApp starts nothing and always
 * returns false, so every launch through it reports failure.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 应用箱本地化实现方式
 *
 */
public class SelfAppLaunch extends AbsAppLaunch {

	public SelfAppLaunch() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected boolean _launchApp(Context context, AppCategoryItem app, Map<String, String> mapExt) {
		return false;
	}
}
