package com.nd.sdp.cq.commonres.org;

import android.support.annotation.WorkerThread;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.OrgInfo;
import com.nd.social3.org.UserInfo;

/**
 * Org look-ups the social modules share.
 */
public final class OrgHelper {

    private OrgHelper() {
    }

    /**
     * The name of the organisation the user belongs to; "" when the user or the organisation is
     * not found.
     */
    @WorkerThread
    public static String getOrgName(long uid) throws OrgException, DaoException {
        // Blocking org lookups, hence @WorkerThread. Their exceptions reach the caller; only
        // missing data gives "".
        UserInfo userInfo = Org.getIOrgManager().getUserInfo(uid);
        if (userInfo == null) {
            return "";
        }
        OrgInfo orgInfo = Org.getIOrgManager().getOrgInfo(userInfo.getOrgId(), false);
        return orgInfo == null || orgInfo.getOrgName() == null ? "" : orgInfo.getOrgName();
    }
}
