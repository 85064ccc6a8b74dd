package com.nd.schoollife.bussiness.service;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The forum's look-up of users on the account service.
 */
public final class UserService {

    private UserService() {
    }

    /**
     * @param uid       the user
     * @param onlyCache true: only a user already kept; false: ask the account service
     * @return the user, null when unknown or the service failed
     */
    public static User getUser(long uid, boolean onlyCache) {
        if (onlyCache) {
            // Skips the account service; null when the user is not already kept.
            return User.getUserInfoFromCache(uid);
        }
        try {
            // A blocking call. A DaoException is logged and turned into null, so callers only
            // check for null.
            return UCManager.getInstance().getUserById(uid, null);
        } catch (DaoException e) {
            Logger.w(UserService.class, e.getMessage());
            return null;
        }
    }

    /** @return the user's nick name, else the user name; "" for no user */
    public static String getUserName(User user) {
        if (user == null) {
            return "";
        }
        return TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
    }
}
