/*
 * Looks up account users either through the account manager or from its cache, and passes each
 * result through ContentLengthUtil.checkUser before returning it.
 */
package com.nd.schoollife.bussiness;

import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

public class UserHelper2 {
	public static User getUser(long uid) {
		try {
			User u = UCManager.getInstance().getUserById(uid, null);
			ContentLengthUtil.checkUser(u);
			return u;
		}catch (DaoException ex) {
			Logger.e(UserHelper2.class, ex.getMessage());
			return null;
		}
	}
	
	public static User getCachedUser(long uid) {
        User u = User.getUserInfoFromCache(uid);
        ContentLengthUtil.checkUser(u);
		return u;
	}
}
