package com.nd.sdf.activityui;

import com.nd.sdf.activityui.view.items.ICreateActivityItemView;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityFilterParam;
import com.nd.sdp.entiprise.activity.sdk.base.ActParamGetActs;

/**
 * The activity screens' shared state: the scope the lists are asked in, the current country, an
 * item view registered by the host app, and the filter chosen on the filter page with the type
 * it applies to.
 */
public final class ActActivityInstance {

    /** The filter type while no filter has been chosen: no list's type id equals it. */
    private static final String NO_FILTER_TYPE = String.valueOf(-1);

    /**
     * One instance for the whole process, made when the class loads; its state lasts until the
     * process ends.
     */
    private static final ActActivityInstance INSTANCE = new ActActivityInstance();

    /**
     * Both are null until setScope is called.
     */
    private String mScopeId;
    private String mScopeType;
    /**
     * Never null: the setter turns null into "".
     */
    private String mCurrentCountryId = "";
    private ICreateActivityItemView mItemView;
    private String mFilterTypeId = NO_FILTER_TYPE;
    /**
     * Empty params until setFilter, which stores whatever it is given, null included.
     */
    private ActivityFilterParam mActivityFilterParam = new ActivityFilterParam();
    private ActParamGetActs mActParamGetActs = new ActParamGetActs();
    private boolean mLoginCancelCallback;

    private ActActivityInstance() {
    }

    public static ActActivityInstance instance() {
        return INSTANCE;
    }

    public String getScopeId() {
        return mScopeId;
    }

    public String getScopeType() {
        return mScopeType;
    }

    public void setScope(String scopeId, String scopeType) {
        mScopeId = scopeId;
        mScopeType = scopeType;
    }

    public String getCurrentCountryId() {
        return mCurrentCountryId;
    }

    public void setCurrentCountryId(String countryId) {
        mCurrentCountryId = countryId == null ? "" : countryId;
    }

    public ICreateActivityItemView getItemView() {
        return mItemView;
    }

    public void setItemView(ICreateActivityItemView itemView) {
        mItemView = itemView;
    }

    public String getFilterTypeId() {
        return mFilterTypeId;
    }

    /** The filter chosen for the list of that type; null type id clears it. */
    public void setFilter(String typeId, ActivityFilterParam filterParam, ActParamGetActs paramGetActs) {
        // Clearing still stores the params passed in; the getters return them next.
        mFilterTypeId = typeId == null ? NO_FILTER_TYPE : typeId;
        mActivityFilterParam = filterParam;
        mActParamGetActs = paramGetActs;
    }

    public ActivityFilterParam getActivityFilterParam() {
        return mActivityFilterParam;
    }

    public ActParamGetActs getActParamGetActs() {
        return mActParamGetActs;
    }

    public boolean isLoginCancelCallback() {
        return mLoginCancelCallback;
    }

    public void setLoginCancelCallback(boolean loginCancelCallback) {
        mLoginCancelCallback = loginCancelCallback;
    }
}
