/*
 * Opens a web app-box item. After a network check, _launchApp fills macros in the item's address
 * (current user uid, UC key, component macros and an optional bizContextId from mapExt). It opens
 * a valid URL in the built-in web view or in a configured external web-view page, and passes any
 * other string to AppFactory.goPage as a page route.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.proxy.UriReplaceHelper;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.Map;

import utils.AfWebViewUtils;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * Web应用实现方式
 *
 */
public class WebAppLaunch extends AbsAppLaunch {

	public WebAppLaunch() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns false only when offline; otherwise it returns true whichever way the address is
	 * opened.
	 */
	@Override
	protected boolean _launchApp(Context context, AppCategoryItem app, Map<String, String> mapExt) {
		boolean bRet = true;
		if(!Tools.isNetworkAvailable(context)){
			AppUtil.showToast(context, R.string.appbox_network_error_to_set_network);	
			bRet = false;
		}else{

			String url = app.getAddress();

			// 替换url中的宏参数
			UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
			urlParamValue.toUid = UserAdapterHelper.getCurrentUserUid();

			url = UrlMacroparameterUtils.replaceUrlParam(url, urlParamValue);
			url = UriReplaceHelper.replaceUcKey(url);
			url = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(context, url);

			// bizContextId is replaced only when mapExt is given; the value passed is whatever
			// mapExt holds for that key, including null when the key is absent.
			if (mapExt != null) {
                url = UriReplaceHelper.replaceBizContextId(url, mapExt.get("bizContextId"));
            }

			if (WebViewActivity.isValidUrl(url))
			{
				if (TextUtils.isEmpty(AppboxComponent.getAppistExternWebviewPage()))
                {
                    AfWebViewUtils.startAfWebView(context, url, "", null, true, urlParamValue);
                } else {
                    // The app URL becomes an appurl query parameter of the external page. For
                    // example, a page "p?a=1" gives "p?a=1&appurl=…" and a page "p" gives
                    // "p?appurl=…". Uri.encode escapes the URL so its own "?" and "&" do not split
                    // the outer query.
                    StringBuilder externUrlBuilder = new StringBuilder();
                    externUrlBuilder.append(AppboxComponent.getAppistExternWebviewPage());
                    if (AppboxComponent.getAppistExternWebviewPage().contains("?")) {
                        externUrlBuilder.append("&");
                    } else {
                        externUrlBuilder.append("?");
                    }
                    externUrlBuilder.append("appurl=").append(Uri.encode(url));
                    AppFactory.instance().goPage(context, externUrlBuilder.toString());
                }
			} else {
				// A string that is not a valid web URL is treated as an app-factory page address
				// and opened directly.
				AppFactory.instance().goPage(context, url);
			}
		}

		return bRet;
	}
}
