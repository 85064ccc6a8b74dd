package com.nd.android.sdp.extend.appbox_ui.activity.viewInterface;

import com.nd.android.sdp.extend.appbox_ui.bean.BadgeValue;
import com.nd.social3.org.UserInfo;

import java.util.List;

/**
 * The app box page as its presenter sees it: the user's name read for a function, the badges of
 * the apps (read, and changed later), and a failure.
 */
public interface IAppboxCallback {

    /** userInfo is null when the user could not be read. */
    void onGetDisplayName(UserInfo userInfo, int funType);

    /**
     * The badges as first read.
     */
    void onGetBadgeValues(List<BadgeValue> values);

    /**
     * Badges that changed after the first read.
     */
    void onChange(List<BadgeValue> values);

    void onError(Throwable e);
}
