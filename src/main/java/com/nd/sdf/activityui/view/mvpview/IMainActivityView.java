package com.nd.sdf.activityui.view.mvpview;

import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModuleList;

import java.util.List;

/**
 * What the activity list presenter hands back to its view.
 */
public interface IMainActivityView {

    void handleNewestData(ActivityModuleList list);

    void handleMoreData(List<ActivityModule> list);

    void handleNewestError(String msg, boolean isNetWorkError);

    /**
     * Unlike handleNewestError, a failure to load more carries no network flag.
     */
    void handleMoreError(String msg);

    /** An empty message means the activity was deleted. */
    void handleDeleteActivity(String errorMsg);
}
