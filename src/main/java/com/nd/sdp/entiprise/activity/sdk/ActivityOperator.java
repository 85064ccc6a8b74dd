/*
 * Implements the activity operations by handing each call straight to one ActivityDao held for the
 * operator's life; failures pass through as DaoException.
 */
package com.nd.sdp.entiprise.activity.sdk;

import com.nd.sdp.entiprise.activity.sdk.activity.dao.ActivityDao;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModuleList;
import com.nd.sdp.entiprise.activity.sdk.base.ActParamGetActs;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The activity service reached through its REST DAO.
 */
public class ActivityOperator implements IActivityOperator {

    private final ActivityDao mActivityDao = new ActivityDao();

    @Override
    public ActivityModuleList getActivities(ActParamGetActs params) throws DaoException {
        return mActivityDao.getActivities(params);
    }

    @Override
    public void deleteActivityById(String activityId) throws DaoException {
        // Deletion is the DAO's DELETE request on the activity's id under the activities resource.
        mActivityDao.deleteActivity(activityId);
    }
}
