package com.nd.sdp.android.common.ui.avatar.urlfactory;

/**
 * Avatars of personal accounts: {@code <UC base>/person_accounts/<uid>/avatar_url}.
 */
public class AccountAvatarUrlFactory implements UrlFactory {

    @Override
    public String getUrl(String uid, int size) {
        // Null when the uid is empty or no UC base is bound.
        return UcAvatarUrls.avatarUrl("person_accounts", uid, size);
    }
}
