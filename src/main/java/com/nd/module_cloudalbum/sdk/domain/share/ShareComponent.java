package com.nd.module_cloudalbum.sdk.domain.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The app's share component ("com.nd.social.socialShare"), reached through its event
 * "event_socialshare_present_menu" with the share's title, content, image and links.
 */
final class ShareComponent {
    private static final String COMPONENT_ID = "com.nd.social.socialShare";
    private static final String EVENT_PRESENT_MENU = "event_socialshare_present_menu";

    private ShareComponent() {
    }

    /**
     * @return true when the app has the share component
     */
    static boolean isAvailable() {
        // share() does not check this itself.
        return AppFactory.instance().getComponent(COMPONENT_ID) != null;
    }

    /**
     * Opens the share menu.
     *
     * @param imageDentryId content-service id of the image shown, may be empty
     * @param webUrl        web page the share opens, may be null
     * @param cmpUrl        page of this app the share opens, may be null
     * @param bizType       business of the share, may be null
     */
    static void share(Context context, String imageDentryId, String title, String content, String webUrl,
                      String cmpUrl, String bizType) {
        MapScriptable<String, Object> params = new MapScriptable<>();
        // Title and content are always put, as given.
        params.put("shareTitle", title);
        params.put("shareContent", content);
        // Empty image, web and page values are left out rather than sent as empty strings.
        if (!TextUtils.isEmpty(imageDentryId)) {
            params.put("shareImgDentryId", imageDentryId);
        }
        if (!TextUtils.isEmpty(webUrl)) {
            params.put("shareJumpWebURL", webUrl);
        }
        if (!TextUtils.isEmpty(cmpUrl)) {
            params.put("shareJumpCmpURL", cmpUrl);
        }
        // An empty business type falls back to this component's own name, the same as
        // RBACHelper.COMPONENT_NAME.
        params.put("shareBizType", TextUtils.isEmpty(bizType) ? "com.nd.social.cloudalbum" : bizType);
        // Fires the event and returns nothing, so callers cannot tell whether a menu was shown.
        AppFactory.instance().triggerEvent(context, EVENT_PRESENT_MENU, params);
    }
}
