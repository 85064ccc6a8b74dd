/*
 * Base for app launchers. launchApp turns away a null context or app and otherwise hands off to
 * the subclass's _launchApp, returning its result. getUri and replaceUriParam let subclasses fill
 * user placeholders into a link before they start it.
 */
package com.nd.android.sdp.extend.appbox_ui.proxy;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import utils.urlParam.UrlMacroparameterUtils;

public abstract class AbsAppLaunch
{
	private static final String TAG = "AbsAppLaunch";

	public AbsAppLaunch() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
     * <p>警告：请执行startActivity前判断ctx是否存活，否则可能会引起TOKEN无效的崩溃</p>
     * @param ctx 调用者
     * @param intent 跳转目标
     */
	public void securityStartActivity(Context ctx,Intent intent) {
        ctx.startActivity(intent);
    }
	
	/**
	 * 使用该方法启动应用
	 * @param app 需要启动的应用
	 */
	public final boolean launchApp(Context context,AppCategoryItem app, Map<String, String> mapExt){
		// Short-circuit order keeps _launchApp from ever seeing a null context or app; either null
		// simply yields false.
		return context != null && app != null && _launchApp(context,app,mapExt);
	}
	
    public final String getUri(String reportUri) {
    	UrlMacroparameterUtils.UrlParamValue value = new UrlMacroparameterUtils.UrlParamValue();
		// Only the receiver uid is set on the macro value before substitution.
		value.toUid = UserAdapterHelper.getCurrentUserUid();
    	String uri = UrlMacroparameterUtils.replaceUrlParam(reportUri, value);
    	Logger.i(TAG, "uri : " + uri);
    	return uri;
    }
    
    /**
     * 参数替换
     * @param uri
     */
    public final String replaceUriParam(String uri,@NonNull AppCategoryItem app){
        // Only a String extension object counts as the nickname; null or any other type leaves "",
        // so the nickname placeholder is replaced by an empty string.
        Object oExt = app.getExtObj();
        String nickName = "";
        if(null != oExt && oExt instanceof String){
            nickName = (String)oExt;
        }

        uri = UriReplaceHelper.replaceUriParam(uri,nickName);

        return uri;
    }
	
	/**
	 * 具体启动响应应用的方法
	 * @param context Context
	 * @param app 要启动的APP
	 * @return 启动是否成功
	 */
	protected abstract boolean _launchApp(Context context, AppCategoryItem app,Map<String,String> mapExt);

}
