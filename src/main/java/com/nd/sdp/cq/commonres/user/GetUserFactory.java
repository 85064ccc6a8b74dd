/*
 * Hands out a single IGetUser that reads users through the organisation manager. Each method
 * catches any exception and returns null instead, so callers must handle null; the single and list
 * look-ups also log a warning.
 */
package com.nd.sdp.cq.commonres.user;

import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * Where the pages read users: the organisation service (Org), its memory cache first.
 */
final class GetUserFactory {

    private static final String TAG = "GetUserFactory";

    /** Reads users. */
    interface IGetUser {
        UserInfo getUser(long uid);

        List<UserInfo> getUsers(List<Long> uids);

        UserInfo getUserFromMemory(long uid);
    }

    /**
     * A shared instance with no fields, so every getIGetUser call returns the same object.
     */
    private static final IGetUser ORG_USERS = new IGetUser() {
        @Override
        public UserInfo getUser(long uid) {
            try {
                return Org.getIOrgManager().getUserInfo(uid);
            } catch (Exception e) {
                Logger.w(TAG, "user " + uid + ": " + e.getMessage());
                return null;
            }
        }

        @Override
        public List<UserInfo> getUsers(List<Long> uids) {
            try {
                // On any exception the whole batch is null, not a partial list.
                return Org.getIOrgManager().getUserInfos(uids);
            } catch (Exception e) {
                Logger.w(TAG, "users " + uids + ": " + e.getMessage());
                return null;
            }
        }

        @Override
        public UserInfo getUserFromMemory(long uid) {
            try {
                // A failure here returns null without a warning, unlike the two look-ups above.
                return Org.getIOrgManager().getUserInfoFromMemory(uid, false);
            } catch (Exception e) {
                return null;
            }
        }
    };

    private GetUserFactory() {
    }

    static IGetUser getIGetUser() {
        return ORG_USERS;
    }
}
