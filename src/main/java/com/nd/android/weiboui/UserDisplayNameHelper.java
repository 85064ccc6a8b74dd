package com.nd.android.weiboui;

import android.text.TextUtils;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

/** The names microblog screens show for users. */
public class UserDisplayNameHelper {

    private UserDisplayNameHelper() {
    }

    /**
     * The user's display name from the user cache (fetched when not cached and fetching is allowed);
     * the uid when the user has no name.
     */
    public static String getDisplayName(long uid, boolean cacheOnly) {
        // With cacheOnly the user is read from the cache alone, so the call never waits on a
        // fetch.
        UserInfo user = cacheOnly ? UserAdapterHelper.getUserInfoFromCache(uid) : UserAdapterHelper.getUser(uid);
        String name = UserAdapterHelper.getDisplayName(user);
        // An empty or missing name falls back to the uid as digits, so the author text is never
        // blank.
        return TextUtils.isEmpty(name) ? String.valueOf(uid) : name;
    }
}
