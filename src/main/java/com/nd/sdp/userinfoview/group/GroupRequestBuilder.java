package com.nd.sdp.userinfoview.group;

import android.content.Context;

import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import java.util.Map;

/**
 * A request for a user information view: which user, for which component's configuration, with
 * which parameters, and (to bind again) the view to reuse.
 */
public class GroupRequestBuilder {

    private Context mContext;
    private String mComponentId;
    private long mUid;
    private Map<String, String> mExtraParam;
    private int mDefaultViewType;
    private IUserInfoGroupView mRecycleUIV;
    private DefaultNicknameBuilder mDefaultNicknameBuilder;

    public GroupRequestBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    public GroupRequestBuilder setComponentId(String componentId) {
        mComponentId = componentId;
        return this;
    }

    /**
     * The uid is 0 if it is never set.
     */
    public GroupRequestBuilder setUid(long uid) {
        mUid = uid;
        return this;
    }

    /**
     * May be null.
     */
    public GroupRequestBuilder setExtraParam(Map<String, String> extraParam) {
        mExtraParam = extraParam;
        return this;
    }

    /**
     * 0 if never set.
     */
    public GroupRequestBuilder setDefaultViewType(int defaultViewType) {
        mDefaultViewType = defaultViewType;
        return this;
    }

    /** The view made before, to show this request's user in. */
    public GroupRequestBuilder setRecycleUIV(IUserInfoGroupView recycleUIV) {
        // bindGroupView(request) needs this view. Without it, that call only logs a warning.
        mRecycleUIV = recycleUIV;
        return this;
    }

    /** The name shown for the user (none: the uid). */
    public GroupRequestBuilder setDefaultNicknameBuilder(DefaultNicknameBuilder defaultNicknameBuilder) {
        // With null or an empty nickname, the uid is shown as the name.
        mDefaultNicknameBuilder = defaultNicknameBuilder;
        return this;
    }

    public DefaultNicknameBuilder getDefaultNicknameBuilder() {
        return mDefaultNicknameBuilder;
    }

    public Context getContext() {
        return mContext;
    }

    public String getComponentId() {
        return mComponentId;
    }

    public long getUid() {
        return mUid;
    }

    public Map<String, String> getExtraParam() {
        return mExtraParam;
    }

    public int getDefaultViewType() {
        return mDefaultViewType;
    }

    public IUserInfoGroupView getRecycleUIV() {
        return mRecycleUIV;
    }
}
