package com.nd.weibo;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The microblog's component ("com.nd.social/weibo"). It keeps the component's settings that the
 * microblog code reads: the web page a microblog is shared and collected as.
 */
public class WeiboComponent extends ComponentBase {

    /** The web page of a shared microblog (the component's property "weibo_share_weburl"); empty when none. */
    public static String PROPERTY_WEIBO_SHARE_WEBURL = "";

    @Override
    public void onInit() {
        WeiboSettings.appContext = getContext();
        PROPERTY_WEIBO_SHARE_WEBURL = getProperty("weibo_share_weburl", "");
    }
}
