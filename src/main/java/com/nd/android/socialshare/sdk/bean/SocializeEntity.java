package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.ShareObject;

/**
 * What a share to an outside platform sends: the share panel's object.
 */
public class SocializeEntity {

    /**
     * This holds the panel's own object, not a copy, so changes to it show here.
     */
    private final ShareObject mShareObject;

    public SocializeEntity(ShareObject shareObject) {
        mShareObject = shareObject;
    }

    public ShareObject getShareObject() {
        return mShareObject;
    }
}
