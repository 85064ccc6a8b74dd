/*
 * Builds the router URL that wraps another component URL, first announcing any community named in
 * that URL through an app event. It also forwards tenant-URL decoration to NewElearningConfigs.
 */
package com.nd.edu.router.sdk.utils;

import android.text.TextUtils;

import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

public class RouterCmpUtil {
    public static final String COMMUNITY_ID = "communityId";
    public static final String COMMUNITY_NAME = "communityName";

    public RouterCmpUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getRouteCmp(String targetCmp) {
        PageUri pageUri = new PageUri(targetCmp);
        String communityId = pageUri.getParamHaveURLDecoder("communityId");
        String communityName = pageUri.getParamHaveURLDecoder("communityName");
        // The event fires only when communityId is present; communityName is sent as read and may
        // be empty.
        if (!TextUtils.isEmpty(communityId)) {
            MapScriptable<String, String> params = new MapScriptable<>();
            params.put("communityId", communityId);
            params.put("communityName", communityName);
            AppFactory.instance().getIApfEvent().triggerEvent(AppContextUtil.getContext(), "EVENTS_SEND_COMMUNITY_INFO", params);
        }

        return "cmp://com.nd.edu.component.el-router/router?targetCmp=" + UrlEncodeUtil.encode(targetCmp);
    }

    public static String getTenantUrlWithOrgId(String srcUrl) {
        return NewElearningConfigs.getTenantUrlWithOrgId(srcUrl);
    }
}
