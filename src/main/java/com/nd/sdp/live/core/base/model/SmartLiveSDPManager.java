package com.nd.sdp.live.core.base.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.Map;

/**
 * What the live component takes from the platform: the application context, the signed-in
 * user's organization, whether the IM component is there, and image loading.
 */
public enum SmartLiveSDPManager {
    /**
     * Enum singleton; getOrgID is its only instance method.
     */
    instance;

    /** The IM component the live chat room needs. */
    public static final String IM_COMPONENT_ID = "com.nd.social.im";

    /** The organization of the signed-in user, 0 without one. */
    public long getOrgID() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        User user = currentUser == null ? null : currentUser.getUser();
        Map<String, Object> orgExInfo = user == null ? null : user.getOrgExInfo();
        // org_id may arrive as a number or as text; toString makes both parseable.
        Object orgId = orgExInfo == null ? null : orgExInfo.get("org_id");
        if (orgId == null) {
            return 0;
        }
        try {
            // A value such as "12.0" or other non-integer text does not parse and yields 0.
            return Long.parseLong(orgId.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Context getAppContext() {
        return AppContextUtils.getContext();
    }

    /** Whether the IM component is part of the app. */
    public static boolean checkIM() {
        return AppFactory.instance().componentExist(IM_COMPONENT_ID);
    }

    public static void displayImage(ImageView view, String url, int placeHolder) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Without a url the placeholder is set directly and the loader is not asked.
        if (url == null || url.isEmpty()) {
            view.setImageResource(placeHolder);
            return;
        }
        // The placeholder shows while the image loads.
        Monet.with(context).load(url).placeHolder(ContextCompat.getDrawable(context, placeHolder)).into(view);
    }
}
