package com.nd.sdp.android.common.ui.avatar.urlfactory;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Avatar addresses of the user center (UC), whose base address the UC SDK binds as the global http
 * argument "BaseUrl".
 */
final class UcAvatarUrls {

    /** Global http argument: base address of the user center. */
    static final String UC_BASE_URL_KEY = "BaseUrl";

    private UcAvatarUrls() {
    }

    /**
     * @param collection "users" or "person_accounts"
     * @return {@code <UC base>/<collection>/<uid>/avatar_url?size=<size>&ext=<format>}, or null when
     * the UC address is not bound or there is no uid
     */
    static String avatarUrl(String collection, String uid, int size) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Object base = GlobalHttpConfig.getArgument(UC_BASE_URL_KEY);
        if (base == null || TextUtils.isEmpty(base.toString())) {
            return null;
        }
        String text = base.toString().trim();
        if (text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        // Uri.encode keeps a uid holding "/" or spaces within one path segment.
        return text + "/" + collection + "/" + Uri.encode(uid) + "/avatar_url?size=" + size + "&ext=" + Utils.ext();
    }
}
