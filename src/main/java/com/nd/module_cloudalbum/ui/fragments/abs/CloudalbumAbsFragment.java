/*
 * Holds what the hosting album screen gives a tab: the business context id through the arguments
 * bundle, and the owner and photo task through setters that must be called before they are used.
 * Subclasses read the protected fields directly and call getPhotoTask when they open photos.
 */
package com.nd.module_cloudalbum.ui.fragments.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;

/**
 * A tab of an album screen: the owner, business context and photo task its screen gives it.
 */
public class CloudalbumAbsFragment extends Fragment {
    protected static final String KEY_BIZ_CONTEXT_ID = "bizContextId";

    protected String mBizContextId;
    protected String mOwnerUri;
    protected String mOwnerType;
    protected String mPhotoTaskId;
    protected String mPhotoTaskName;
    protected String mPhotoTaskNameMulti;

    /**
     * Subclass factories put only the context id in the bundle; everything else arrives through
     * the setters.
     */
    protected static Bundle arguments(String bizContextId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BIZ_CONTEXT_ID, bizContextId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mBizContextId stays null.
        if (getArguments() != null) {
            mBizContextId = getArguments().getString(KEY_BIZ_CONTEXT_ID);
        }
    }

    public void setOwnerUri(String ownerUri) {
        mOwnerUri = ownerUri;
    }

    public void setOwnerType(String ownerType) {
        mOwnerType = ownerType;
    }

    public void setPhotoTaskId(String photoTaskId) {
        mPhotoTaskId = photoTaskId;
    }

    public void setPhotoTaskName(String photoTaskName) {
        mPhotoTaskName = photoTaskName;
    }

    public void setPhotoTaskNameMulti(String photoTaskNameMulti) {
        mPhotoTaskNameMulti = photoTaskNameMulti;
    }

    public PhotoTask getPhotoTask() {
        // A null or empty task id means there is no task, so null is returned; otherwise both
        // names are passed as they are, even when null.
        return TextUtils.isEmpty(mPhotoTaskId) ? null : new PhotoTask(mPhotoTaskId, mPhotoTaskName, mPhotoTaskNameMulti);
    }
}
