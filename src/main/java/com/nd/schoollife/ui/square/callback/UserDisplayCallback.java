package com.nd.schoollife.ui.square.callback;

import android.text.TextUtils;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

/**
 * The name a reply row shows for its author: the user's display name, or the uid while the user
 * is not known.
 */
public class UserDisplayCallback implements UserAdapterHelper.DisplayNameListener {

    @Override
    public CharSequence filter(String displayName, UserInfo user) {
        // A null or empty name with a known user shows the uid instead. With no user, the name is
        // returned as it is, empty included.
        if (TextUtils.isEmpty(displayName) && user != null) {
            return String.valueOf(user.getUid());
        }
        return displayName;
    }
}
