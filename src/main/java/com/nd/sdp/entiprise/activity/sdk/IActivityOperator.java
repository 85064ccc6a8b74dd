package com.nd.sdp.entiprise.activity.sdk;

import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModuleList;
import com.nd.sdp.entiprise.activity.sdk.base.ActParamGetActs;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The activity service's operations that the activity screens call.
 */
public interface IActivityOperator {

    /** A page of activities matching the params (scope, filter, offset and limit). */
    ActivityModuleList getActivities(ActParamGetActs params) throws DaoException;

    /** Deletes the activity; fails with the service's error when it cannot. */
    void deleteActivityById(String activityId) throws DaoException;
}
