package com.nd.sdp.livepush.core.base.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.velsavan.android.monet.wrapper.Monet;

/**
 * What the push module takes from the platform: sharing through the social share component's
 * event, and image loading.
 */
public final class SmartLiveSDPManager {

    /** The event the social share component presents its share menu on. */
    public static final String EVENT_SOCIAL_SHARE = "event_socialshare_present_menu";

    private SmartLiveSDPManager() {
    }

    /** Asks the share component to share a broadcast: its web page and its page in the app. */
    public static void sendSocialTriggerEvent(Context context, String title, String content, String imgUrl,
                                              String webUrl, String cmpUrl) {
        // These keys are the event's parameter names. Each value goes in as given, null included.
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("shareTitle", title);
        param.put("shareContent", content);
        param.put("shareImgURL", imgUrl);
        param.put("shareJumpWebURL", webUrl);
        param.put("shareJumpCmpURL", cmpUrl);
        AppFactory.instance().getIApfEvent().triggerEvent(context, EVENT_SOCIAL_SHARE, param);
    }

    /** Opens the red envelope component's page that sends a red packet into the chat room. */
    public static void sendRedpacket(Context context, String convId, String roomId, String memberCount) {
        // The ids are appended to the query as given, so they must be plain values without '&' or
        // '='.
        AppFactory.instance().getIApfPage().goPage(context, "cmp://com.nd.social.redenvelope/redenvelope_room_page?conv_id="
                + convId + "&room_id=" + roomId + "&member_count=" + memberCount);
    }

    public static void displayImage(ImageView view, String url, int placeHolder) {
        // A missing view is ignored, so callers need no check of their own.
        if (view == null) {
            return;
        }
        // With no URL the placeholder is set at once and no load is started.
        if (url == null || url.isEmpty()) {
            view.setImageResource(placeHolder);
            return;
        }
        Context context = view.getContext();
        // The placeholder shows while the image loads.
        Monet.with(context).load(url).placeHolder(ContextCompat.getDrawable(context, placeHolder)).into(view);
    }
}
