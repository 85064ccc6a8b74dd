package com.nd.sdp.android.common.ui.avatar.urlfactory;

/**
 * Avatars of organisation users: {@code <UC base>/users/<uid>/avatar_url}.
 */
public class UserAvatarUrlFactory implements UrlFactory {

    @Override
    public String getUrl(String uid, int size) {
        // Null when the uid is empty or no UC base is bound.
        return UcAvatarUrls.avatarUrl("users", uid, size);
    }
}
