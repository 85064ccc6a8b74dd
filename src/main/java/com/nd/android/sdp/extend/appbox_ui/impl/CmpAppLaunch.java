package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.proxy.AbsAppLaunch;
import com.nd.android.sdp.extend.appbox_ui.proxy.UriReplaceHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import utils.urlParam.UrlMacroparameterUtils;

/**
 * 组件入口采用cmp://compId?param1=value1的形式，事件采用event://eventName?param1=value1的形式
 */
public class CmpAppLaunch extends AbsAppLaunch {

    /**
     * Prefixes are lowercase because the checks lowercase the address before comparing.
     */
    public static final String CMP_PROTOCOL = "cmp://";
    public static final String EVENT_PROTOCOL = "event://";

    public CmpAppLaunch() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean _launchApp(Context context, AppCategoryItem app, Map<String, String> mapExt) {
        String uri = app.getAddress();
        if (isValidEvent(uri)) {
            Uri eventUri = Uri.parse(uri);
            Set<String> paraNames = eventUri.getQueryParameterNames();
            MapScriptable mapPara = null;
            if (paraNames != null && !paraNames.isEmpty()) {
                mapPara = new MapScriptable<String,String>();
                for (String paraName : paraNames) {
                    // getQueryParameter keeps only the first value when a name repeats.
                    mapPara.put(paraName, eventUri.getQueryParameter(paraName));
                }
            }
            AppFactory.instance().triggerEvent(context, eventUri.getHost(), mapPara);
        } else {
            // 替换URL备注参数
            uri = getUri(replaceUriParam(uri, app));

            // 替换URL宏参数
            uri = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(context, uri);

            // 替换BizContextId
            if(mapExt != null) {
                // The context id is replaced only when extras are given; a missing key passes null
                // to the helper.
                uri = UriReplaceHelper.replaceBizContextId(uri, mapExt.get("bizContextId"));
            }

            AppFactory.instance().goPage(context, uri);
        }
        return true;
    }

    public static boolean isValidCmp(String uri) {
        return !TextUtils.isEmpty(uri)
                && uri.toLowerCase(Locale.ENGLISH).startsWith(CMP_PROTOCOL);
    }

    public static boolean isValidEvent(String uri) {
        return !TextUtils.isEmpty(uri)
                && uri.toLowerCase(Locale.ENGLISH).startsWith(EVENT_PROTOCOL);
    }
}
